/*
 * Exercises LoginActivity end to end against the stub server held in server. It covers the splash,
 * sign-in by SMS code or by password, the new-user profile step, forgot password, resending the
 * code after the countdown, and deep links. Tests read views through shown and text, read saved
 * state through prefs, and use server.lastCodeFor to learn that a code was issued and what it is.
 * An SMS arrives as an SMS_RECEIVED broadcast carrying PDUs built by pdu, and the app must parse
 * them back into a code. The stub server is expected to know 09197654321 as an account with a
 * password and 09121234567 as an existing user.
 */
package ir.quanoren.quanorenApp.jobs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import ir.quanoren.quanorenApp.Activity.LoginActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.SettingActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /**
     * The local eleven-digit form that every international spelling is expected to normalise to.
     * Codes for those spellings are looked up under it.
     */
    private static final String MOBILE = "09121234567";

    /**
     * A launcher start first shows the splash, and after one second of looper time the phone row
     * appears. With a password flag and a number saved, a fresh launch goes straight to the
     * password field, with the number filled in and no code field shown.
     */
    @Test
    public void startShowsTheSplashThenThePhoneOrPasswordScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // assertNull because the splash layout has no such view at all; shown would throw on it.
        assertNull(login.findViewById(R.id.login_edit_phone_number));
        advance(1000);
        assertTrue(shown(login, R.id.ll_login_mobile_number));

        // The password flag is stored as the string "true".
        prefs().setPassword("true");
        prefs().updateMobileNumber("09197654321");
        login = launch();
        assertTrue(shown(login, R.id.login_edit_passWord) && !shown(login, R.id.login_edit_activation_code));
        assertEquals("09197654321", text(login, R.id.login_edit_phone_number));
    }

    /**
     * Once signIn has stored a token, a launch reaches the menu, refreshes the configuration and
     * registers an account of type ir.quanoren.jiringpay named after the number. Offline, what is
     * saved decides the outcome: with the token it still reaches the menu, with no number it shows
     * the must-be-online dialog, and with the configuration also cleared it shows the disconnect
     * text.
     */
    @Test
    public void startWithAStoredTokenOrOfflineByWhatIsSaved() throws Exception {
        signIn(MOBILE);
        nextActivity(launch(), MainTest.class);
        waitUntil(() -> QuanorenApplication.configurationRefreshed);
        // A static flag, set back to false so a later wait on it sees only a new refresh.
        QuanorenApplication.configurationRefreshed = false;
        Account[] accounts = AccountManager.get(app()).getAccountsByType("ir.quanoren.jiringpay");
        assertEquals(MOBILE, accounts[0].name);

        offline();
        nextActivity(launch(), MainTest.class);
        prefs().updateMobileNumber("");
        launch();
        assertEquals("برای استفاده از برنامه باید به اینترنت متصل باشید.", dialogText(R.id.txt_dlg_description));
        prefs().updateLatestConfiguration(null);
        launch();
        assertEquals(app().getString(R.string.disconnect), dialogText(R.id.txt_description));
    }

    /**
     * Each spelling with 98, +98 or 0098 must request a code for MOBILE, show the sent-SMS dialog
     * with a running countdown and keep isNewUser false. Back then returns from the code row to
     * the phone row. server.reset() in each round clears the old code, so the wait proves a new
     * one was issued.
     */
    @Test
    public void asksForACodeWithTheNumberNormalisedAndStepsBack() throws Exception {
        LoginActivity login = launch();
        for (String form : new String[]{"989121234567", "+989121234567", "00989121234567"}) {
            server.reset();
            type(login, R.id.login_edit_phone_number, form);
            tap(login, R.id.login_btn_first_confimation);
            waitUntil(() -> server.lastCodeFor(MOBILE) != null && shown(login, R.id.ll_login_activation_code));
            assertTrue(dialogText(R.id.txt_description).startsWith("پیامکی حاوی کد فعالسازی"));
            assertTrue(shown(login, R.id.lay_count_down_timer) && !shown(login, R.id.login_txt_send_activation_code));
            assertFalse(QuanorenApplication.isNewUser);
            login.onBackPressed();
            assertTrue(shown(login, R.id.ll_login_mobile_number) && !shown(login, R.id.ll_login_activation_code));
        }
    }

    /**
     * An empty, a short and a non-mobile number each get their own dialog. With the terms box
     * unticked even a valid number is stopped before any request, which the null code confirms.
     * After that, each clear icon must empty its own field.
     */
    @Test
    public void refusesBadNumbersAndTheToggleOffAndClearsFields() {
        LoginActivity login = launch();
        String[][] cases = {{"", "لطفا شماره تلفن خود را وارد نمایید"},
                {"0912", "لطفا شماره تلفن خود را به صورت کامل وارد نمایید."},
                {"0812345678", login.getString(R.string.invalid_number)}};
        for (String[] c : cases) {
            type(login, R.id.login_edit_phone_number, c[0]);
            tap(login, R.id.login_btn_first_confimation);
            assertEquals(c[1], dialogText(R.id.txt_description));
        }
        // One tap is expected to untick the box, so it starts ticked.
        tap(login, R.id.login_checkBox);
        type(login, R.id.login_edit_phone_number, MOBILE);
        tap(login, R.id.login_btn_first_confimation);
        assertEquals("لطفا شرایط و ضوابط را مطالعه بفرمایید", dialogText(R.id.txt_description));
        assertNull(server.lastCodeFor(MOBILE));

        // Each row pairs a field with the icon meant to clear it.
        int[][] fields = {{R.id.login_edit_phone_number, R.id.iv_login_clear_1}, {R.id.login_edit_activation_code, R.id.iv_login_clear_2},
                {R.id.login_third_national, R.id.iv_login_clear_3}, {R.id.login_edit_introduce_code, R.id.iv_login_clear_4}};
        for (int[] f : fields) {
            type(login, f[0], "123");
            tap(login, f[1]);
            assertEquals("", text(login, f[0]));
        }
    }

    /**
     * Waits until the terms dialog shows exactly the terms string from the stub server's data
     * file. The path is relative, so the working directory must contain stubs/server/data.json.
     */
    @Test
    public void showsTheTerms() throws Exception {
        LoginActivity login = launch();
        tap(login, R.id.login_txt_law);
        String terms = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().get("terms").getAsString();
        waitUntil(() -> terms.equals(dialogText(R.id.dialog_txt_law)));
    }

    /**
     * A number the stub server has not seen makes a new user. The wrong code "1" is refused with a
     * dialog. The real code moves on to the national-code step, which also shows the introducer
     * field, and confirming it reaches the menu with the number, a token, the configuration and
     * the national code saved.
     */
    @Test
    public void activatesANewUserThroughTheProfileStepAfterAWrongCode() throws Exception {
        String mobile = "09123334455";
        LoginActivity login = askForCode(mobile);
        assertTrue(QuanorenApplication.isNewUser);
        type(login, R.id.login_edit_activation_code, "1");
        tap(login, R.id.login_btn_second_confimation);
        waitUntil(() -> "کد فعال سازی اشتباه است".equals(dialogText(R.id.txt_description)));

        type(login, R.id.login_edit_activation_code, server.lastCodeFor(mobile));
        tap(login, R.id.login_btn_second_confimation);
        waitUntil(() -> shown(login, R.id.ll_login_national_code));
        assertTrue(shown(login, R.id.ly_third_introduce_code));
        type(login, R.id.login_third_national, "0012345679");
        type(login, R.id.login_edit_introduce_code, "09121234567");
        tap(login, R.id.login_btn_third_confimation);
        nextActivity(login, MainTest.class);
        assertEquals(mobile, prefs().getMyMobileNumber());
        assertFalse(prefs().getApiToken().isEmpty());
        assertNotNull(prefs().getLatestConfiguration());
        assertEquals("0012345679", prefs().getLatestProfileData().nationalCode);
    }

    /**
     * The code comes in a one-part SMS from sender 98123 whose text is a fixed prefix, a colon and
     * the code. The app must copy the code into the field and, after one more second, go on to the
     * menu by itself.
     */
    @Test
    public void activatesFromTheSms() throws Exception {
        LoginActivity login = askForCode(MOBILE);
        String code = server.lastCodeFor(MOBILE);
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("98123", "\u062c\u06cc\u0631\u06cc\u0646\u06af: " + code)}));
        waitUntil(() -> code.equals(text(login, R.id.login_edit_activation_code)));
        advance(1000);
        Robolectric.buildActivity(MainTest.class, nextActivity(login, MainTest.class)).setup();
        assertEquals(MOBILE, prefs().getMyMobileNumber());
    }

    /**
     * Same as the test above for a number typed as +98, with the SMS split over two PDUs in one
     * broadcast. The prefix is wholly in the first part and the code in the second, so the parts
     * must be read together.
     */
    @Test
    public void activatesAnInternationalNumberFromAnSmsInParts() throws Exception {
        LoginActivity login = askForCode("+989121234567");
        String code = server.lastCodeFor(MOBILE);
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{
                pdu("98123", "\u062c\u06cc\u0631\u06cc\u0646\u06af"), pdu("98123", ": " + code)}));
        waitUntil(() -> code.equals(text(login, R.id.login_edit_activation_code)));
        advance(1000);
        nextActivity(login, MainTest.class);
        assertEquals(MOBILE, prefs().getMyMobileNumber());
    }

    /**
     * No mobile network but connected Wi-Fi must still count as online, so the launch reaches the
     * phone row.
     */
    @Test
    public void startsOnAWifiOnlyDevice() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(shown(launch(), R.id.ll_login_mobile_number));
    }

    /**
     * After the number, the password field appears. 1111 is refused with a dialog and 4321 is
     * accepted, and the menu starts with the password flag still saved.
     */
    @Test
    public void signsInByPassword() throws Exception {
        LoginActivity login = launch();
        type(login, R.id.login_edit_phone_number, "09197654321");
        tap(login, R.id.login_btn_first_confimation);
        waitUntil(() -> shown(login, R.id.login_edit_passWord));
        type(login, R.id.login_edit_passWord, "1111");
        tap(login, R.id.login_btn_second_confimation);
        waitUntil(() -> "رمز عبور اشتباه است".equals(dialogText(R.id.txt_description)));
        type(login, R.id.login_edit_passWord, "4321");
        tap(login, R.id.login_btn_second_confimation);
        nextActivity(login, MainTest.class);
        assertTrue(prefs().isPasswordSet());
    }

    /**
     * Forgot password: the national-code dialog starts a new code request, the code field takes
     * the place of the phone row, and the saved password flag is cleared. After the code, the
     * offered dialog's button leads to the menu with activity=setting, and that menu opens
     * SettingActivity with action=password_set.
     */
    @Test
    public void forgotPasswordActivatesAndOpensThePasswordSetting() throws Exception {
        LoginActivity login = launch();
        type(login, R.id.login_edit_phone_number, "09197654321");
        tap(login, R.id.login_btn_first_confimation);
        waitUntil(() -> shown(login, R.id.login_edit_passWord));
        tap(login, R.id.txt_login_forgot_password);
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((TextView) forgot.findViewById(R.id.dialog_entry_info_edit_wallet_password)).setText("0023456789");
        forgot.findViewById(R.id.dialog_entry_info_btn_confirmation).performClick();
        advance(500);
        // The code screen replaces the phone row once the app has the server's answer.
        waitUntil(() -> server.lastCodeFor("09197654321") != null && !shown(login, R.id.ll_login_mobile_number)
                && shown(login, R.id.login_edit_activation_code));
        assertFalse(prefs().isPasswordSet());
        type(login, R.id.login_edit_activation_code, server.lastCodeFor("09197654321"));
        tap(login, R.id.login_btn_second_confimation);
        // Waits until the latest dialog is one that has this button, then presses it.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_entry_info_btn_camera) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_entry_info_btn_camera).performClick();
        advance(500);
        Intent main = nextActivity(login, MainTest.class);
        assertEquals("setting", main.getStringExtra("activity"));
        MainTest menu = Robolectric.buildActivity(MainTest.class, main).setup().get();
        assertEquals("password_set", nextActivity(menu, SettingActivity.class).getStringExtra("action"));
    }

    @Test
    public void resendsTheCodeAfterTheCountdown() throws Exception {
        LoginActivity login = askForCode(MOBILE);
        // The two minutes pass at once: the timer's next tick finds them gone.
        ShadowSystemClock.advanceBy(2, TimeUnit.MINUTES);
        // Ten milliseconds of looper time is enough to run the timer's next tick.
        advance(10);
        assertTrue(shown(login, R.id.login_txt_send_activation_code) && !shown(login, R.id.lay_count_down_timer));
        // Clears the first code so the wait proves the resend issued another.
        server.reset();
        tap(login, R.id.login_txt_send_activation_code);
        waitUntil(() -> server.lastCodeFor(MOBILE) != null && shown(login, R.id.lay_count_down_timer));
    }

    /**
     * A browsable jiringapp link finishes during create when the activity is not the task root. As
     * the root it starts normally and reaches the phone row after the one-second splash.
     */
    @Test
    public void linksCloseOnARunningTaskOnly() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jiringapp://open"))
                .addCategory(Intent.CATEGORY_BROWSABLE).putExtra("k", "v");
        ActivityController<LoginActivity> onTop = Robolectric.buildActivity(LoginActivity.class, link);
        // Set before create(), since the finish is expected by the end of create.
        shadowOf(onTop.get()).setIsTaskRoot(false);
        assertTrue(onTop.create().get().isFinishing());
        LoginActivity root = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        advance(1000);
        assertTrue(!root.isFinishing() && shown(root, R.id.ll_login_mobile_number));
    }

    /**
     * Launches, requests a code for mobile and returns once the server has a code for that string
     * as passed and the code row is visible.
     */
    private static LoginActivity askForCode(String mobile) throws Exception {
        LoginActivity login = launch();
        type(login, R.id.login_edit_phone_number, mobile);
        tap(login, R.id.login_btn_first_confimation);
        waitUntil(() -> server.lastCodeFor(mobile) != null && shown(login, R.id.ll_login_activation_code));
        return login;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets QuanorenApplication.mContext to the Robolectric application only when it is still null,
     * so a context the app already set is kept.
     */
    private static PreferencesHelper prefs() {
        if (QuanorenApplication.mContext == null) {
            QuanorenApplication.mContext = app();
        }
        return PreferencesHelper.getInstance();
    }

    /**
     * Throws NullPointerException when the layout lacks the view, so absence is checked with
     * findViewById directly.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /** A GSM SMS-DELIVER PDU from an international number, its text in UCS-2. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No SMSC address: its length octet is zero.
        out.write(0);
        // First octet: the low two bits are zero, which marks an SMS-DELIVER.
        out.write(4);
        // The sender length counts digits, not bytes; for 98123 it is 5.
        out.write(from.length());
        // Type of address 0x91: international number, ISDN numbering plan.
        out.write(0x91);
        // Digits are packed two to a byte, the earlier one in the low nibble, and an odd length is
        // padded with 0xF. For example, 98123 becomes 0x89 0x21 0xF3.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            // Assumes from holds only the digits 0 to 9.
            out.write(high << 4 | (from.charAt(i) - '0'));
        }
        // Protocol identifier zero.
        out.write(0);
        // Data coding scheme 8 selects 16-bit UCS-2, which matches the UTF-16BE bytes below.
        out.write(8);
        // Fills the seven-octet timestamp field, whose size the standard fixes.
        byte[] time = {0x42, 0x10, 0x10, 0, 0, 0, 0};
        out.write(time, 0, time.length);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the user data length counts octets, two for each char. write keeps only the
        // low byte, so the body must encode to at most 255 octets.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }
}
