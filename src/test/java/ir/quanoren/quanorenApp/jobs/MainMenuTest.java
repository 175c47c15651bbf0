/*
 * Drives the signed-in main menu (MainTest, reached through signIn) under Robolectric. Menu icons
 * and corner entries are tapped, and the next started intent or latest dialog is checked. Other
 * tests cover where the menu icons end up after their entry animation, with and without power-save
 * mode, and the help panel and back handling of an inner screen's toolbar. They also cover the
 * incomplete-profile prompt, posting the push token, the update offer for an old version name,
 * double back to exit, and the crash handler's path through ForceCloseCatchActivity back to login.
 * Dialogs are read through ShadowDialog.getLatestDialog, so each check follows the action that
 * opened its dialog, with no other dialog in between.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.Activity.*;
import ir.quanoren.quanorenApp.Service.QuanorenFirebaseInstanceIDService;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }


    /**
     * Clicks a view inside a dialog and then advances 500 ms, so delayed work the click posts has
     * run before the caller checks isShowing or a started intent.
     */
    private static void tapDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        advance(500);
    }

    /**
     * After three seconds the pie is visible, and each icon in the table starts its screen.
     * Insurance only shows coming-soon. Fast charge with nothing set shows a notice whose OK still
     * opens ChargeSimActivity. Both ChargeSimActivity intents carry an empty from extra.
     */
    @Test
    public void eachIconOpensItsScreen() throws Exception {
        MainTest main = signIn("09121234567");
        advance(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.pie).getVisibility());
        Object[][] icons = {{R.id.img_cach, CashActivity.class}, {R.id.img_pay_bills, PayBillsMainActivity.class},
                {R.id.img_buy, BuyActivity.class}, {R.id.img_wallet, WalletActivity.class},
                {R.id.img_internet_charge, InternetChargeActivity.class},
                {R.id.img_operation_service, OperationServiceActivity.class}, {R.id.img_fine, FineActivity.class},
                {R.id.img_charity, CharityActivity.class}, {R.id.img_sim_charge, ChargeSimActivity.class}};
        // Kept outside the loop so the last intent, the ChargeSimActivity one, can be checked
        // afterwards.
        Intent intent = null;
        for (Object[] icon : icons) {
            // Object[] rows hold boxed ids, hence the cast back to Integer.
            tap(main, (Integer) icon[0]);
            intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) icon[1]).getName(), intent.getComponent().getClassName());
        }
        assertEquals("", intent.getStringExtra("from"));

        tap(main, R.id.img_insurance);
        Dialog soon = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.commingSoon), text(soon, R.id.txt_description));
        tapDialog(soon, R.id.ripple_ok);
        assertFalse(soon.isShowing());

        tap(main, R.id.cherge_fast);
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals("هنوز تنظیماتی برای شارژ سریع تعیین نشده است", text(none, R.id.txt_description));
        tapDialog(none, R.id.ripple_ok);
        assertEquals("", nextActivity(main, ChargeSimActivity.class).getStringExtra("from"));
    }

    /**
     * After the entry animation, every pie child must sit at zero translation. The same must hold
     * for a fresh menu in power-save mode once its 1.5 s timer has fired.
     */
    @Test
    public void menuIconsFlyOutToTheirPlaces() throws Exception {
        MainTest main = signIn("09121234567");
        advance(3000);
        assertSettled(main);

        // In power save mode the 1.5 s timer flies them out again, before the entry animation.
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsPowerSaveMode(true);
        MainTest saving = Robolectric.buildActivity(MainTest.class, nextActivity(launch(), MainTest.class)).setup().get();
        // A real sleep, since the 1.5 s timer is expected to run on wall-clock time; 1700 ms gives
        // margin, then 250 ms of looper time runs what it posted.
        Thread.sleep(1700);
        advance(250);
        assertSettled(saving);
    }

    /**
     * Half a pixel of tolerance absorbs float error from animations that end near zero.
     */
    private static void assertSettled(MainTest main) {
        ViewGroup pie = main.findViewById(R.id.pie);
        for (int i = 0; i < pie.getChildCount(); i++) {
            assertEquals(0f, pie.getChildAt(i).getTranslationX(), 0.5f);
            assertEquals(0f, pie.getChildAt(i).getTranslationY(), 0.5f);
        }
    }

    /**
     * The nine corner entries are reached by position through corner. Position 1 (share) and
     * position 7 (wallet password) do not start a plain screen, so they are null in the table and
     * checked after the loop.
     */
    @Test
    public void cornerMenuOpensEachScreen() throws Exception {
        MainTest main = signIn("09121234567");
        Class<?>[] screens = {AnnouncementsActivity.class, null, RecommendQuestionActivity.class, TicketingActivity.class,
                TransactionActivity.class, AboutUsActivity.class, UserProfileActivity.class, null, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                corner(main, i);
                assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Share goes through a chooser that wraps an ACTION_SEND carrying the fixed text and
        // subject.
        corner(main, 1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("با این برنامه شارژ، قبض و خرید خود را آنلاین و آفلاین پرداخت کنید.", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("پرداخت به سبک آینده!", share.getStringExtra(Intent.EXTRA_SUBJECT));

        corner(main, 7);
        Dialog password = ShadowDialog.getLatestDialog();
        assertEquals("کد ملی خود را وارد نمایید", text(password, R.id.dialog_title_txt));
        ((TextView) password.findViewById(R.id.dialog_entry_info_edit_wallet_password)).setText("0012345678");
        tapDialog(password, R.id.dialog_entry_info_btn_confirmation);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The national code sits after *780*14*, and the closing # is percent-encoded as %23 in
        // the tel URI.
        assertEquals("tel:*780*14*0012345678%23", call.getData().toString());
        assertFalse(password.isShowing());
    }

    /**
     * For a 0920 number the same entry is refused with an operator notice and no activity is
     * started.
     */
    @Test
    public void walletPasswordRefusedOutsideMci() throws Exception {
        MainTest main = signIn("09201234567");
        corner(main, 7);
        assertEquals("تغییر رمز کیف پول تنها برای مشترکین همراه اول امکانپذیر است.",
                text(ShadowDialog.getLatestDialog(), R.id.txt_description));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * On an inner screen, the help tap moves the panel to the top (tag "top", y 0) and hides the
     * boom view. The first back tap only returns it to "bot", and the second finishes the screen.
     * The test then checks the profile, ticket and favourites toolbar icons.
     */
    @Test
    public void toolbarHelpPanelBackAndIcons() throws Exception {
        MainTest main = signIn("09121234567");
        tap(main, R.id.img_cach);
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, nextActivity(main, CashActivity.class)).setup().get();
        View help = cash.findViewById(R.id.rl_help_menu);
        assertEquals("چه طور موجودی بگیریم؟", ((TextView) cash.findViewById(R.id.tv_help_title)).getText().toString());
        tap(cash, R.id.rl_help_menu);
        advance(1000);
        // Waits for the help image to load, since the panel is checked only once its content is in
        // place.
        waitUntil(() -> ((ImageView) cash.findViewById(R.id.iv_help_img)).getDrawable() != null);
        assertEquals("top", help.getTag());
        assertEquals(0f, help.getY(), 0f);
        assertEquals(View.GONE, cash.findViewById(R.id.boom).getVisibility());
        // This first back is taken by the open panel and does not finish the screen.
        tap(cash, R.id.toolbar_img_bak);
        advance(1000);
        assertEquals("bot", help.getTag());
        assertEquals(View.VISIBLE, cash.findViewById(R.id.boom).getVisibility());
        assertFalse(cash.isFinishing());
        tap(cash, R.id.toolbar_img_bak);
        assertTrue(cash.isFinishing());

        corner(main, 6);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                nextActivity(main, UserProfileActivity.class)).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.img_edit_profile).getVisibility());
        tap(profile, R.id.img_edit_profile);
        nextActivity(profile, EditUserProfileActivity.class);

        corner(main, 3);
        TicketingActivity tickets = Robolectric.buildActivity(TicketingActivity.class,
                nextActivity(main, TicketingActivity.class)).setup().get();
        tap(tickets, R.id.img_toolbar_search_icon);
        nextActivity(tickets, TicketingSearchActivity.class);

        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.WalletCharge; // as the wallet screen opens it
        FavoriteListActivity favorites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        tap(favorites, R.id.img_toolbar_add_to_favorites);
        assertTrue(nextActivity(favorites, ContactListActivity.class).getBooleanExtra("add_to_favorites", false));
    }

    /**
     * For 09351234567 the prompt shows after 3.5 s, and by then the must-complete flag is already
     * off. Its camera-labelled button finishes the menu and starts a new one, and that new menu
     * opens the profile editor.
     */
    @Test
    public void incompleteProfilePromptLeadsToEditor() throws Exception {
        MainTest main = signIn("09351234567");
        advance(3500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("تکمیل پروفایل", text(prompt, R.id.txt_dialog_avatar_title));
        assertFalse(PreferencesHelper.getInstance().mustCompleteProfile());
        tapDialog(prompt, R.id.dialog_entry_info_btn_camera);
        assertTrue(main.isFinishing());
        Intent again = nextActivity(main, MainTest.class);
        MainTest next = Robolectric.buildActivity(MainTest.class, again).setup().get();
        nextActivity(next, EditUserProfileActivity.class);
    }

    /**
     * Starting the instance-ID service with its event comes first, then sign-in. The wait ends
     * when the sent flag is stored, and by then the stub server must hold the same token for the
     * number.
     */
    @Test
    public void pushTokenIsPostedAndMarkedSent() throws Exception {
        Robolectric.buildService(QuanorenFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        MainTest main = signIn("09121234567");
        waitUntil(() -> PreferencesHelper.getInstance().isFcmToServer(main));
        assertEquals(token, server.fcmOf("09121234567"));
    }

    /**
     * Version name 0.9 is set in the package manager before sign-in, so the update dialog is the
     * latest dialog afterwards. Its OK opens the download link and finishes the menu.
     */
    @Test
    public void olderAppIsOfferedTheUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        MainTest main = signIn("09121234567");
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("به روز رسانی", text(update, R.id.tv_dlg_msg_cancel));
        assertEquals("نسخه جدید برنامه منتشر شده است. برای استفاده از امکانات جدید برنامه را به روز کنید.",
                text(update, R.id.txt_dlg_description));
        tapDialog(update, R.id.rv_dlg_ok);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.wallet.example/download/app.apk", view.getDataString());
        assertTrue(main.isFinishing());
    }

    /**
     * The first back only shows the toast; the second, with no time advanced, finishes the menu.
     */
    @Test
    public void backTwiceLeavesTheMenu() throws Exception {
        MainTest main = signIn("09121234567");
        main.onBackPressed();
        assertEquals("برای خروج دوبار دکمه ی بازگشت را بزنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Calls the default uncaught-exception handler as a crash would. The menu must start the crash
     * screen with the stack text in error, finish itself and kill the process. Back on the crash
     * screen then leads to LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, and since the user is
     * still signed in, that login opens the menu once.
     */
    @Test
    public void crashOpensCrashScreenThenLogin() throws Exception {
        MainTest main = signIn("09121234567");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent crash = nextActivity(main, ForceCloseCatchActivity.class);
        assertTrue(crash.getStringExtra("error").contains("IllegalStateException: boom"));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ActivityController<ForceCloseCatchActivity> screen = Robolectric.buildActivity(ForceCloseCatchActivity.class, crash).setup();
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        // The login intent is read only after destroy, by which point it is expected to have been
        // started.
        screen.pause().stop().destroy();
        Intent login = nextActivity(screen.get(), LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        nextActivity(fresh, MainTest.class); // still signed in: on to the menu, once
        advance(1000);
        // Even after the one-second splash no second activity is started, so the menu opens only
        // once.
        assertNull(shadowOf(fresh).getNextStartedActivity());
    }
}
