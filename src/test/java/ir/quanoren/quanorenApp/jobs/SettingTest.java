/*
 * Robolectric tests drive the settings screen end to end. Each test signs in, builds
 * SettingActivity from the intent that MainTest starts, clicks its rows, and then checks the
 * dialogs, the stored preferences and the next started intent. Dialogs are read through
 * ShadowDialog.getLatestDialog, so each check must follow the click that opens the dialog it
 * inspects. PreferencesHelper's singleton carries state such as the password flag between the
 * screens of one test. The private helpers fill and confirm the password dialog, read dialog text,
 * poll for a message dialog and deliver a fake push message to the messaging service.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.Activity.ChargeSimActivity;
import ir.quanoren.quanorenApp.Activity.LoginActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.SettingActivity;
import ir.quanoren.quanorenApp.Activity.UserProfileActivity;
import ir.quanoren.quanorenApp.Service.QuanorenFCM;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTest {
    /**
     * Mobile number used for sign-in in every test except walletPasswordRowRefusedWithoutWallet,
     * which signs in with another number to reach the refusal.
     */
    private static final String USER = "09121234567";

    @Test
    public void passwordTurnedOnIsAskedAtNextStartThenTurnedOff() throws Exception {
        SettingActivity setting = openSettings(signIn(USER));
        // While no password is stored, clicking the checkbox opens the dialog with its
        // confirmation field visible, so a new password has to be typed twice.
        setting.findViewById(R.id.setting_check_box_active_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_text_editor_wallet_password_confirmation).getVisibility());
        enter(dialog, "5555", "5555");
        waitForMessage("رمز عبور ورود به برنامه فعال شد");
        assertTrue(PreferencesHelper.getInstance().isPasswordSet());

        // With a password stored, the next launch shows only the password field on the login
        // screen and hides the mobile-number row.
        LoginActivity login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_edit_passWord).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_mobile_number).getVisibility());
        type(login, R.id.login_edit_passWord, "5555");
        tap(login, R.id.login_btn_second_confimation);
        // Robolectric records the started intent but does not run it, so MainTest is built here
        // from the intent the login screen started.
        MainTest main = Robolectric.buildActivity(MainTest.class, nextActivity(login, MainTest.class)).setup().get();

        setting = openSettings(main);
        setting.findViewById(R.id.setting_check_box_active_password).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Turning the password off asks only for the current password, so the confirmation field
        // is gone and the repeat argument is empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.lay_text_editor_wallet_password_confirmation).getVisibility());
        enter(dialog, "0000", "");
        // A wrong password shows an error and leaves the flag set, so the checkbox must be clicked
        // again to get a fresh dialog.
        waitForMessage("رمز عبور اشتباه است");
        assertTrue(PreferencesHelper.getInstance().isPasswordSet());
        setting.findViewById(R.id.setting_check_box_active_password).performClick();
        enter(ShadowDialog.getLatestDialog(), "5555", "");
        waitForMessage("رمز عبور ورود به برنامه غیرفعال شد");
        assertFalse(PreferencesHelper.getInstance().isPasswordSet());
    }

    @Test
    public void passwordDialogRejectsShortUnrepeatedAndMismatched() throws Exception {
        signIn(USER);
        // Starting MainTest with activity=setting makes it start SettingActivity with
        // action=password_set, which opens the password dialog on creation without any click.
        MainTest main = Robolectric.buildActivity(MainTest.class, new Intent().putExtra("activity", "setting")).setup().get();
        Intent intent = nextActivity(main, SettingActivity.class);
        assertEquals("password_set", intent.getStringExtra("action"));
        Robolectric.buildActivity(SettingActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.active_password), text(dialog, R.id.dialog_title_txt));
        // Each rejected entry keeps the dialog open and rewrites txt_error, in this order: a
        // two-character password fails the four-character minimum, then the repeat is empty, then
        // the repeat differs by one digit.
        enter(dialog, "12", "12");
        assertEquals("رمز عبور باید حداقل 4 کاراکتر باشد", text(dialog, R.id.txt_error));
        enter(dialog, "5555", "");
        assertEquals("لطفا رمز عبور را تکرار کنید", text(dialog, R.id.txt_error));
        enter(dialog, "5555", "5556");
        assertEquals("رمز عبور و تکرار آن مطابق نیستند", text(dialog, R.id.txt_error));
        assertTrue(dialog.isShowing());
        assertFalse(PreferencesHelper.getInstance().isPasswordSet());
    }

    @Test
    public void passwordRowNeedsProfileWithNationalCode() throws Exception {
        MainTest main = signIn(USER);
        SettingActivity setting = openSettings(main);
        // With no profile data stored, the password row opens a complete-profile dialog instead;
        // its camera button makes settings start MainTest with activity=edit_profile.
        tap(setting, R.id.rl_setting_pass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("تکمیل پروفایل", text(dialog, R.id.txt_dialog_avatar_title));
        dialog.findViewById(R.id.dialog_entry_info_btn_camera).performClick();
        advance(500);
        assertEquals("edit_profile", nextActivity(setting, MainTest.class).getStringExtra("activity"));

        // Profile data is stored only after the profile screen finishes loading, so the test polls
        // for it before tapping the row again, which then opens the password dialog.
        Robolectric.buildActivity(UserProfileActivity.class, corner(main, 6, UserProfileActivity.class)).setup();
        waitUntil(() -> PreferencesHelper.getInstance().getLatestProfileData() != null);
        setting = openSettings(main);
        tap(setting, R.id.rl_setting_pass);
        assertEquals(main.getString(R.string.active_password), text(ShadowDialog.getLatestDialog(), R.id.dialog_title_txt));
    }

    @Test
    public void announcementsSwitchDecidesPushNotification() throws Exception {
        SettingActivity setting = openSettings(signIn(USER));
        // Tapping the row turns the announcements preference off, so a push received afterwards
        // posts no notification.
        tap(setting, R.id.rl_setting_noti);
        assertFalse(PreferencesHelper.getInstance().getShowNoti());
        push("خاموش");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());

        // A fresh settings screen built with no intent; its checkbox turns notifications back on,
        // so the next push is posted with its body as the content text.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.setting_check_box_recive_announsment);
        assertTrue(PreferencesHelper.getInstance().getShowNoti());
        push("روشن");
        assertEquals("روشن", shadowOf(shadowOf(manager).getNotification(0)).getContentText());
    }

    @Test
    public void quickChargeRowOpensChargeScreen() throws Exception {
        MainTest main = signIn(USER);
        SettingActivity setting = openSettings(main);
        // With no quick-charge settings stored, the row explains this in a dialog, and the
        // dialog's OK button starts ChargeSimActivity with an empty from extra.
        tap(setting, R.id.rel_setting_quick_charge);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("هنوز تنظیماتی برای شارژ سریع تعیین نشده است", text(dialog, R.id.txt_description));
        dialog.findViewById(R.id.ripple_ok).performClick();
        advance(500);
        assertEquals("", nextActivity(setting, ChargeSimActivity.class).getStringExtra("from"));
    }

    @Test
    public void walletPasswordRowDialsShortCode() throws Exception {
        SettingActivity setting = openSettings(signIn(USER));
        tap(setting, R.id.rel_setting_change_wallet_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password)).setText("0012345678");
        dialog.findViewById(R.id.dialog_entry_info_btn_confirmation).performClick();
        advance(500);
        Intent call = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*780*14*0012345678%23", call.getDataString());
    }

    @Test
    public void walletPasswordRowRefusedWithoutWallet() throws Exception {
        // Signing in with this number makes the row show the refusal dialog and start no activity.
        SettingActivity setting = openSettings(signIn("09901234567"));
        tap(setting, R.id.rel_setting_change_wallet_password);
        assertEquals("تغییر رمز کیف پول تنها برای کاربران جرینگی امکانپذیر است.",
                text(ShadowDialog.getLatestDialog(), R.id.txt_description));
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void logOutClearsSessionAndNextStartAsksNumber() throws Exception {
        MainTest main = signIn(USER);
        SettingActivity setting = openSettings(main);
        // Confirming the exit dialog finishes settings and clears the token, the mobile number and
        // the password flag.
        tap(setting, R.id.rel_setting_exit_app);
        ShadowDialog.getLatestDialog().findViewById(R.id.rv_dlg_ok).performClick();
        advance(500);
        assertTrue(setting.isFinishing());
        assertEquals("", PreferencesHelper.getInstance().getApiToken());
        assertEquals("", PreferencesHelper.getInstance().getMyMobileNumber());
        assertFalse(PreferencesHelper.getInstance().isPasswordSet());
        // onResume is called by hand so that MainTest notices the cleared session and finishes.
        main.onResume();
        assertTrue(main.isFinishing());

        // After log-out the next launch asks for the mobile number again and shows an empty field.
        LoginActivity login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_mobile_number).getVisibility());
        assertEquals("", ((TextView) login.findViewById(R.id.login_edit_phone_number)).getText().toString());
    }


    /**
     * Settings is built from the intent returned by corner(main, 8, SettingActivity.class).
     */
    private static SettingActivity openSettings(MainTest main) throws Exception {
        return Robolectric.buildActivity(SettingActivity.class, corner(main, 8, SettingActivity.class)).setup().get();
    }

    /**
     * Both fields are filled before the confirmation click, and each click in these tests is
     * followed by advance(500) before any result is checked.
     */
    private static void enter(Dialog dialog, String password, String repeat) {
        ((TextView) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password)).setText(password);
        ((TextView) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password_confirmation)).setText(repeat);
        dialog.findViewById(R.id.dialog_entry_info_btn_confirmation).performClick();
        advance(500);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest dialog is showing and its txt_description equals message. The null
     * check skips a latest dialog that has no such view.
     */
    private static void waitForMessage(String message) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog.isShowing() && dialog.findViewById(R.id.txt_description) != null
                    && message.equals(text(dialog, R.id.txt_description));
        });
    }

    /**
     * Builds the intent that the Firebase messaging service receives, carrying a title, the body,
     * type "1" and empty JSON data. It then runs that intent through QuanorenFCM's start command,
     * so the app handles it as an incoming push.
     */
    private static void push(String body) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "اطلاعیه").putExtra("body", body).putExtra("type", "1").putExtra("data", "{}");
        Robolectric.buildService(QuanorenFCM.class, message).create().startCommand(0, 1);
    }
}
