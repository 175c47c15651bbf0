/*
 * Drives the SIM charge screen end to end under Robolectric: each test signs in through the main
 * screen, builds the charge activity from the intent it started, presses its widgets, and follows
 * the intents it starts into the extra-amount, favorites, contacts and payment screens. The
 * controller and charge fields hold the charge screen opened last, and the helpers press, pay,
 * pickType, shown and the one-argument text act on it, so openCharge or an explicit build must
 * come first. Values pass between screens through static fields of QuanorenApplication and through
 * PreferencesHelper, which the assertions read after paying. The offline cases end on the payment
 * screen's card row and compare the dialled tel: URI.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ir.quanoren.quanorenApp.Activity.ChargeSimActivity;
import ir.quanoren.quanorenApp.Activity.ContactListActivity;
import ir.quanoren.quanorenApp.Activity.FavoriteListActivity;
import ir.quanoren.quanorenApp.Activity.IdealChargeSimActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.PaymentMethodActivity;
import ir.quanoren.quanorenApp.Activity.SettingActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.ConfigBaseResponseModel;
import ir.quanoren.quanorenApp.Model.PaySimChargeModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.ui.SelectUser;
import ir.quanoren.quanorenApp.ui.seekbar.MyView;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static ir.quanoren.quanorenApp.R.id.*;
import static ir.quanoren.quanorenApp.utilities.SharedSpace.formatPrice;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChargeSimTest extends AppTest {
    /**
     * ME is the signed-in user's own number and OTHER a second mobile number. CARD is typed at the
     * first offline card prompt and reappears inside the dialled code.
     */
    private static final String ME = "09121234567", OTHER = "09197654321", CARD = "6037991234567890";
    /**
     * Replaced by openCharge and by the settings test. Calling pause().resume() on it is how the
     * tests make the charge screen take in what another screen left behind.
     */
    private ActivityController<ChargeSimActivity> controller;
    private ChargeSimActivity charge;

    @Test
    public void chargesOnlineWithModelAndAmountChosen() throws Exception {
        // The test waits for the pay button, so the number, the operator logo and the amount are
        // already filled in before the asserts run.
        openCharge(signIn(ME), true);
        assertEquals(ME, text(mobile_controller_edit_number_mobile));
        assertTrue(shown(mobile_controller_operator_logo));
        assertEquals("عادی", text(charge_sim_txt_picker_Property));
        assertEquals("مستقیم", text(charge_sim_txt_picker_type_of_charge));
        assertEquals(formatPrice(20000), text(txt_charge_sim_price));
        // Index 1 of the type dialog is the card type. One plus press then lands on 20000, which
        // the paid model records as amount index 2.
        pickType(1);
        assertEquals("کارت شارژ", text(charge_sim_txt_picker_type_of_charge));
        press(charge_sim_ripple_plus, 1);
        assertEquals(formatPrice(20000), text(txt_charge_sim_price));

        // The chosen charge reaches the payment screen through
        // QuanorenApplication.simChargeConfigurationToPayment; the intent only carries
        // payment_for.
        assertEquals("SimCharge", pay().getStringExtra("payment_for"));
        PaySimChargeModel paid = QuanorenApplication.simChargeConfigurationToPayment;
        assertEquals(ME, paid.mobileNumber);
        assertEquals("pin", paid.selectedTypeCode);
        assertEquals(20000, paid.priceAmmountToPay);
        assertEquals(2, paid.priceAmmountSelectedIndex);
        // Fast charge was not ticked here, so no quick charge model is stored.
        assertNull(PreferencesHelper.getInstance().getLatestQuickChargeModel());
    }

    @Test
    public void refusesInvalidNumbersAndStepsAmountWithinBounds() throws Exception {
        openCharge(signIn(ME), true);
        // "0912" is too short. The resume button answers at once with the invalid-number dialog.
        type(charge, mobile_controller_edit_number_mobile, "0912");
        tap(charge, charge_sim_btn_resume);
        assertEquals("یک شماره تلفن معتبر وارد نمایید", dialogText(txt_description));
        type(charge, mobile_controller_edit_number_mobile, "09401234567");
        tap(charge, charge_sim_btn_resume);
        // The unsupported-operator reply comes later than the tap, hence waitUntil, and the pay
        // button stays hidden afterwards.
        waitUntil(() -> "اپراتور این شماره پشتیبانی نمی شود".equals(dialogText(txt_description)));
        assertFalse(shown(charge_sim_btn_pay));

        // Switching back to the own number brings the amount controls back.
        tap(charge, mobile_controller_lay_my_number);
        waitUntil(() -> shown(charge_sim_btn_pay));
        // custom amount: steps of 10000 between min_amount and max_amount
        press(charge_sim_ripple_minus, 3);
        // Worked steps: from 20000, three minus presses would go below zero, but the amount stops
        // at 10000. From there 250 plus presses would pass 2,500,000, but the amount stops at
        // 2000000.
        assertEquals(formatPrice(10000), text(txt_charge_sim_price));
        press(charge_sim_ripple_plus, 250);
        assertEquals(formatPrice(2000000), text(txt_charge_sim_price));
        // list amounts: valid_amounts only
        pickType(1);
        // After the type pick, one minus press stays at 10000, the lowest list amount. Nine plus
        // presses stop at 200000, the highest amount the test expects.
        press(charge_sim_ripple_minus, 1);
        assertEquals(formatPrice(10000), text(txt_charge_sim_price));
        press(charge_sim_ripple_plus, 9);
        assertEquals(formatPrice(200000), text(txt_charge_sim_price));
    }

    @Test
    public void chargesOfflineFromConfigurationToUssd() throws Exception {
        MainTest main = signIn(ME);
        // offline() runs after sign-in but before the screen opens, so the screen fills itself
        // from the stored configuration. That is why openCharge does not wait for server info.
        offline();
        openCharge(main, false);
        assertEquals("مستقیم", text(charge_sim_txt_picker_type_of_charge));
        assertEquals(formatPrice(20000), text(txt_charge_sim_price));
        // %23 is the URL-encoded '#'. The number, the amount, the card and the second answer,
        // 1234, appear in that order.
        assertEquals("tel:*780*1*" + ME + "*20000*" + CARD + "*1234%23", payByCardOffline(pay()));

        type(charge, mobile_controller_edit_number_mobile, "09981234567"); // of no known operator
        tap(charge, charge_sim_btn_resume);
        // Offline, a number with no operator in the stored configuration gets the
        // offline-information error instead of the invalid-number one.
        assertEquals("خطا در گرفتن اطلاعات در حالت آفلاین پیش آمده است", dialogText(txt_description));
    }

    @Test
    public void addsExtraAmountOrDiscardsItOnBack() throws Exception {
        openCharge(signIn(ME), true);
        IdealChargeSimActivity ideal = openIdeal();
        assertEquals(formatPrice(20000), text(ideal, txt_price));
        // The test pins two seekbar points: progress 10 leaves the price at 20000, and progress 4
        // shows 24000.
        MyView seek = ideal.findViewById(seekbar);
        seek.setProgress(10);
        assertEquals(formatPrice(20000), text(ideal, txt_price));
        seek.setProgress(4);
        assertEquals(formatPrice(24000), text(ideal, txt_price));
        tap(ideal, charge_sim_btn_pay);
        // Paying on the extra-amount screen and then resuming the charge screen carries 24000 back
        // into its price.
        controller.pause().resume();
        assertEquals(formatPrice(24000), text(txt_charge_sim_price));

        ideal = openIdeal();
        ((MyView) ideal.findViewById(seekbar)).setProgress(7);
        // Leaving with back instead of pay drops the extra amount. Both the shown price and the
        // payment model return to 20000.
        ideal.onBackPressed();
        controller.pause().resume();
        assertEquals(formatPrice(20000), text(txt_charge_sim_price));
        pay();
        assertEquals(20000, QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay);
    }

    @Test
    public void aPickAppliesOnANewScreenAfterAnExtraAmountWasPaid() throws Exception {
        MainTest main = signIn(ME);
        openCharge(main, true);
        IdealChargeSimActivity ideal = openIdeal();
        ((MyView) ideal.findViewById(seekbar)).setProgress(4);
        tap(ideal, charge_sim_btn_pay);
        controller.pause().resume();
        pay();
        // a new screen, offline, with no cached charge for the number: no pay model
        ConfigBaseResponseModel config = PreferencesHelper.getInstance().getLatestConfiguration();
        // Emptying _allSimChargeConfigs and storing the configuration again leaves the next
        // offline screen with no pay model for any number.
        config._allSimChargeConfigs.clear();
        PreferencesHelper.getInstance().updateLatestConfiguration(config);
        offline();
        openCharge(main, false);
        SelectUser contact = new SelectUser();
        contact.setPhone(OTHER);
        // lastContactSimCardToView is the hand-off a contact pick leaves behind. The resume that
        // follows makes the charge screen read it into the number field.
        QuanorenApplication.lastContactSimCardToView = contact;
        controller.pause().resume();
        assertEquals(OTHER, text(mobile_controller_edit_number_mobile));
    }

    @Test
    public void quickChargeReplaysFromMainMenuOffline() throws Exception {
        MainTest main = signIn(ME);
        saveQuickCharge(main);
        // a later start of the app: the action type is back to its initial value
        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.UnKnown;
        offline();
        tap(main, cherge_fast);
        Intent pay = nextActivity(main, PaymentMethodActivity.class);
        assertEquals("SimCharge", pay.getStringExtra("payment_for"));
        assertEquals(OTHER, QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);
        // The quick-charge code differs from the direct one and carries neither the number nor the
        // amount.
        assertEquals("tel:*780*3*3*" + CARD + "*1234%23", payByCardOffline(pay));
    }

    @Test
    public void quickChargeFromSettingsShowsAndPaysTheSavedCharge() throws Exception {
        MainTest main = signIn(ME);
        saveQuickCharge(main);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, corner(main, 8, SettingActivity.class)).setup().get();
        tap(setting, rel_setting_quick_charge);
        Intent intent = nextActivity(setting, ChargeSimActivity.class);
        // With from=setting, the screen loads the saved quick charge: OTHER, the card type and
        // 50000. It also disables the fast charge checkbox.
        assertEquals("setting", intent.getStringExtra("from"));
        controller = Robolectric.buildActivity(ChargeSimActivity.class, intent).setup();
        charge = controller.get();
        waitUntil(() -> shown(charge_sim_btn_pay));
        assertEquals(OTHER, text(mobile_controller_edit_number_mobile));
        assertEquals("کارت شارژ", text(charge_sim_txt_picker_type_of_charge));
        assertEquals(formatPrice(50000), text(txt_charge_sim_price));
        assertFalse(charge.findViewById(fast_charge_checkBox).isEnabled());
        // One plus press from 50000 gives 100000. Paying from this mode overwrites the stored
        // quick charge with that amount.
        press(charge_sim_ripple_plus, 1);
        pay();
        assertEquals(OTHER, QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);
        assertEquals(100000, PreferencesHelper.getInstance().getLatestQuickChargeModel().priceAmmountToPay);
    }

    @Test
    public void numberWidgetClearsAddsFavoritesAndTakesPicks() throws Exception {
        openCharge(signIn(ME), true);
        // The dialog count before and after the tap shows that no favorites dialog opens for the
        // user's own number.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(charge, mobile_controller_lay_add_to_favorites); // own number: not offered
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        tap(charge, mobile_controller_clear_mobile_number);
        assertEquals("", text(mobile_controller_edit_number_mobile));
        assertFalse(shown(charge_sim_btn_pay));
        type(charge, mobile_controller_edit_number_mobile, "0912");
        tap(charge, mobile_controller_lay_add_to_favorites);
        assertEquals("شماره همراه معتبر نیست", dialogText(txt_description));

        type(charge, mobile_controller_edit_number_mobile, OTHER);
        tap(charge, mobile_controller_lay_add_to_favorites);
        // answer types the name and confirms. The new favorite is then the first entry in the
        // stored list.
        answer("علی", dialog_edit_contact_name, dialog_ripple_confirmation);
        assertEquals("علی", PreferencesHelper.getInstance().getFavorites().get(0).favorite_name);
        assertEquals(OTHER, PreferencesHelper.getInstance().getFavorites().get(0).favorite_num);

        tap(charge, mobile_controller_lay_my_number);
        waitUntil(() -> shown(charge_sim_btn_pay));
        tap(charge, mobile_controller_lay_choose_from_favorites);
        Intent intent = nextActivity(charge, FavoriteListActivity.class);
        assertEquals("SimCharge", intent.getStringExtra("sim_charge_favorites"));
        // The favorite row is clicked on a fresh row view from the adapter. Resuming the charge
        // screen then puts that number back into the field.
        ListView list = Robolectric.buildActivity(FavoriteListActivity.class, intent).setup().get().findViewById(favorite_lst);
        list.getAdapter().getView(0, null, list).findViewById(favorite_ly).performClick();
        controller.pause().resume();
        assertEquals(OTHER, text(mobile_controller_edit_number_mobile));
        waitUntil(() -> shown(charge_sim_btn_pay));

        tap(charge, mobile_controller_lay_choose_from_contacts);
        // The contacts screen is only started here. The pick itself is simulated through
        // lastContactSimCardToView.
        assertEquals("SimCharge", nextActivity(charge, ContactListActivity.class).getStringExtra("type"));
        SelectUser contact = new SelectUser();
        contact.setName("رضا");
        contact.setPhone("09201234567");
        QuanorenApplication.lastContactSimCardToView = contact;
        controller.pause().resume();
        assertEquals("09201234567", text(mobile_controller_edit_number_mobile));
        waitUntil(() -> shown(charge_sim_btn_pay));
        tap(charge, mobile_controller_lay_add_to_favorites);
        // For a number picked from contacts, the favorites dialog comes with the contact's name
        // already filled in.
        assertEquals("رضا", text(ShadowDialog.getLatestDialog().findViewById(dialog_edit_contact_name)));
    }

    /** Online, fast charge on: another number, card type, 50000. */
    private void saveQuickCharge(MainTest main) throws Exception {
        // Must follow signIn. After the type pick, two plus presses give 50000. Ticking
        // fast_charge_checkBox before paying stores the model that the main menu and the settings
        // screen replay.
        openCharge(main, true);
        type(charge, mobile_controller_edit_number_mobile, OTHER);
        tap(charge, charge_sim_btn_resume);
        waitUntil(() -> shown(charge_sim_btn_pay));
        pickType(1);
        press(charge_sim_ripple_plus, 2);
        press(fast_charge_checkBox, 1);
        pay();
        PaySimChargeModel saved = PreferencesHelper.getInstance().getLatestQuickChargeModel();
        assertEquals(OTHER, saved.mobileNumber);
        assertEquals(50000, saved.priceAmmountToPay);
    }

    private void openCharge(MainTest main, boolean waitForInfo) throws Exception {
        tap(main, img_sim_charge);
        controller = Robolectric.buildActivity(ChargeSimActivity.class, nextActivity(main, ChargeSimActivity.class)).setup();
        charge = controller.get();
        // Offline callers pass false, since no server reply will make the pay button appear. Both
        // paths then call advance(1000).
        if (waitForInfo) {
            waitUntil(() -> shown(charge_sim_btn_pay));
        }
        advance(1000);
    }

    private IdealChargeSimActivity openIdeal() throws Exception {
        // The extra-amount row is pressed on the charge screen, and the activity is built from the
        // intent that press started.
        press(charge_sim_rel_ideal, 1);
        return Robolectric.buildActivity(IdealChargeSimActivity.class, nextActivity(charge, IdealChargeSimActivity.class)).setup().get();
    }

    private Intent pay() throws Exception {
        tap(charge, charge_sim_btn_pay);
        return nextActivity(charge, PaymentMethodActivity.class);
    }

    private void pickType(int index) {
        // The type dialog is the latest shown dialog. Its row is clicked through performItemClick
        // with a freshly built row view, so the list's item-click listener fires.
        tap(charge, charge_sim_rel_picker_type_of_charge);
        ListView list = ShadowDialog.getLatestDialog().findViewById(lstItems);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    private void press(int id, int times) {
        // Each click is one step, so the press count is how the tests walk the amount up or down.
        for (int i = 0; i < times; i++) {
            charge.findViewById(id).performClick();
        }
    }

    /** The payment screen's card row, offline: answers the short code's prompts, returns the dialled URI. */
    private static String payByCardOffline(Intent pay) {
        // Builds the payment screen from the given intent and answers its two prompts: the card
        // number, then 1234.
        tap(Robolectric.buildActivity(PaymentMethodActivity.class, pay).setup().get(), payment_method_rel_bank_card);
        answer(CARD, dialog_entry_info_edit_wallet_password, dialog_entry_info_btn_confirmation);
        answer("1234", dialog_entry_info_edit_wallet_password, dialog_entry_info_btn_confirmation);
        Intent call;
        // The loop body is empty; the condition drops each earlier started intent until it reaches
        // the ACTION_CALL one.
        while (!Intent.ACTION_CALL.equals((call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getAction())) {
        }
        return call.getData().toString();
    }

    private static void answer(String text, int field, int confirm) {
        // Acts on the latest shown dialog. advance(500) runs before the next step reads
        // ShadowDialog.getLatestDialog() again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(field)).setText(text);
        dialog.findViewById(confirm).performClick();
        advance(500);
    }



    private String text(int id) {
        return text(charge, id);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        // Every lookup is cast to TextView, so it only works for text-showing views.
        return ((TextView) view).getText().toString();
    }

    private boolean shown(int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return charge.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
