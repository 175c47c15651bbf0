/*
 * Drives the mobile-data purchase screen under Robolectric. Each test signs in, opens
 * InternetChargeActivity from the menu's internet icon, then types numbers, taps buttons and picks
 * rows from the package chooser. The online and offline tests check what is stored in
 * QuanorenApplication.mobileDataInternetPackageToBuy once pay is tapped and PaymentMethodActivity
 * starts. Other tests cover refused or changed numbers, the ADSL tab, a favourite passed through
 * QuanorenApplication.lastFavoriteSimCardToView, and a screen destroyed while its payment request
 * is under way. Within a test the helpers run in order (open, loadPackages, pickPackage), because
 * pickPackage reads whichever dialog is latest.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ir.quanoren.quanorenApp.Activity.InternetChargeActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.PaymentMethodActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mobile data packages: the list for a number, the pick, and on to the payment screen. */
public class InternetTest extends AppTest {

    /**
     * Set by open and kept so a test can pause, resume or destroy the same activity whose views it
     * reads. JUnit makes a new instance for each test, so it never carries over.
     */
    private ActivityController<InternetChargeActivity> controller;

    /**
     * Signs in as 09121234567 and taps the internet icon. It then builds the screen from the
     * intent the menu started, so the activity gets the extras a real tap gives it. setup() takes
     * it through create, start and resume before it is returned.
     */
    private InternetChargeActivity open() throws Exception {
        MainTest main = signIn("09121234567");
        main.findViewById(R.id.img_internet_charge).performClick();
        controller = Robolectric.buildActivity(InternetChargeActivity.class,
                nextActivity(main, InternetChargeActivity.class)).setup();
        return controller.get();
    }


    /**
     * Enters the number and taps resume, then blocks until the pay button is visible. These tests
     * take that as the sign that the package list for the number has arrived.
     */
    private static void loadPackages(InternetChargeActivity screen, String mobile) throws Exception {
        type(screen, R.id.mobile_controller_edit_number_mobile, mobile);
        tap(screen, R.id.internet_change_mobile_ripple_resume);
        waitUntil(() -> screen.findViewById(R.id.internet_change_mobile_ripple_pay).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the chooser and clicks a row in the ListView of the most recent dialog, so no other
     * dialog may open in between. The index is zero-based: 1 picks the second package.
     */
    private static void pickPackage(InternetChargeActivity screen, int index) {
        screen.findViewById(R.id.mobile_rel_choice_pack).performClick();
        ListView packages = ShadowDialog.getLatestDialog().findViewById(R.id.lstItems);
        shadowOf(packages).performItemClick(index);
    }

    private static String text(InternetChargeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The second package for 09351234567 shows its title in the choice row. Tapping pay starts the
     * payment screen with payment_for set to "Internet" and leaves that package's price and number
     * in the shared purchase object.
     */
    @Test
    public void packageBoughtOnlineReachesThePaymentScreen() throws Exception {
        InternetChargeActivity screen = open();
        loadPackages(screen, "09351234567");
        pickPackage(screen, 1);
        assertEquals("بسته ماهانه 8 گیگابایت", text(screen, R.id.mobile_choice_pack));

        tap(screen, R.id.internet_change_mobile_ripple_pay);
        Intent payment = nextActivity(screen, PaymentMethodActivity.class);
        assertEquals("Internet", payment.getStringExtra("payment_for"));
        assertEquals(300000, QuanorenApplication.mobileDataInternetPackageToBuy.price);
        assertEquals("09351234567", QuanorenApplication.mobileDataInternetPackageToBuy.mobileNumber);
    }

    @Test
    public void offlineThePackagesComeFromTheConfiguration() throws Exception {
        InternetChargeActivity screen = open();
        // Called after open, so sign-in and the menu still run online and only loading the
        // packages runs offline.
        offline();
        loadPackages(screen, "09121234567");
        pickPackage(screen, 0);
        tap(screen, R.id.internet_change_mobile_ripple_pay);
        nextActivity(screen, PaymentMethodActivity.class);
        // Offline, the first package still carries a short code that starts with *780*15*.
        assertTrue(QuanorenApplication.mobileDataInternetPackageToBuy.cartShortCode.startsWith("*780*15*"));
    }

    /**
     * The test has no assertions and passes as long as nothing throws. The pay tap sends the
     * request, a main-looper task posted for 200 ms later destroys the activity, and the test then
     * waits one more wall-clock second while the reply comes in.
     */
    @Test
    public void aPaymentReplyAfterTheScreenClosedIsDropped() throws Exception {
        InternetChargeActivity screen = open();
        loadPackages(screen, "09351234567");
        pickPackage(screen, 1);
        screen.findViewById(R.id.internet_change_mobile_ripple_pay).performClick();
        // the screen is left right after the ripple ends and sends the request
        new Handler(Looper.getMainLooper()).postDelayed(() -> controller.pause().stop().destroy(), 200);
        // Runs the posted destroy, so the activity is gone before the reply is delivered.
        advance(200);
        // The deadline is fixed before the wait, so waitUntil spins for about one real second
        // instead of waiting on any app state.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end); // the reply arrives meanwhile
    }

    /**
     * The ADSL tab only opens the coming-soon dialog. Its text is compared with the string
     * resource, not with a literal.
     */
    @Test
    public void adslTabIsComingSoon() throws Exception {
        InternetChargeActivity screen = open();
        screen.findViewById(R.id.internet_charge_ripple_adsl).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_description);
        assertEquals(screen.getString(R.string.commingSoon), message.getText().toString());
    }

    /**
     * Three ways to end with nothing to pay. A seven-digit number is refused locally with a
     * dialog. A number the server refuses leaves pay GONE. Editing the number after a pick hides
     * pay again and resets the choice row to its prompt.
     */
    @Test
    public void wrongNumbersAndAChangedNumberLeaveNothingToPay() throws Exception {
        InternetChargeActivity screen = open();
        type(screen, R.id.mobile_controller_edit_number_mobile, "0935123");
        tap(screen, R.id.internet_change_mobile_ripple_resume);
        // Kept so the wait below can tell the server's later dialog apart from this local one.
        Dialog invalid = ShadowDialog.getLatestDialog();
        assertEquals("یک شماره تلفن معتبر وارد نمایید",
                ((TextView) invalid.findViewById(R.id.txt_description)).getText().toString());

        // A number no operator serves: the server refuses it and the pay button stays hidden.
        type(screen, R.id.mobile_controller_edit_number_mobile, "09591234567");
        tap(screen, R.id.internet_change_mobile_ripple_resume);
        // Any newer dialog counts, which here is the server's refusal, so the visibility check
        // runs after the reply.
        waitUntil(() -> ShadowDialog.getLatestDialog() != invalid);
        assertEquals(View.GONE, screen.findViewById(R.id.internet_change_mobile_ripple_pay).getVisibility());

        loadPackages(screen, "09351234567");
        pickPackage(screen, 0);
        // Only the edit, with no resume tap, must clear the earlier pick.
        type(screen, R.id.mobile_controller_edit_number_mobile, "09201234567");
        assertEquals(View.GONE, screen.findViewById(R.id.internet_change_mobile_ripple_pay).getVisibility());
        assertEquals(screen.getString(R.string.chose_mobile_net_pack), text(screen, R.id.mobile_choice_pack));
    }

    /**
     * A favourite left in the static field fills the number on the next resume and the field is
     * set to null. A later resume therefore keeps whatever the user typed in the meantime.
     */
    @Test
    public void aPickedFavoriteIsUsedOnce() throws Exception {
        InternetChargeActivity screen = open();
        FavoriteSimCardModel favorite = new FavoriteSimCardModel();
        favorite.favorite_num = "09201234567";
        QuanorenApplication.lastFavoriteSimCardToView = favorite;
        // pause().resume() runs onResume, where the favourite is expected to be taken.
        controller.pause().resume();
        assertEquals("09201234567", text(screen, R.id.mobile_controller_edit_number_mobile));
        assertNull(QuanorenApplication.lastFavoriteSimCardToView);

        type(screen, R.id.mobile_controller_edit_number_mobile, "09351234567");
        controller.pause().resume();
        assertEquals("09351234567", text(screen, R.id.mobile_controller_edit_number_mobile));
    }
}
