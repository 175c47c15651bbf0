package ir.quanoren.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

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
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.SelectUser;
import ir.quanoren.quanorenApp.ui.seekbar.MyView;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static ir.quanoren.quanorenApp.utilities.SharedSpace.formatPrice;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChargeSimTest extends AppTest {
    private static final String ME = "09121234567";
    private static final String OTHER = "09197654321";
    private ActivityController<ChargeSimActivity> controller;

    @Test
    public void chargesOnlineWithModelAndAmountChosen() throws Exception {
        ChargeSimActivity charge = openCharge(signIn(ME), true);
        assertEquals(ME, text(charge, R.id.mobile_controller_edit_number_mobile));
        assertTrue(shown(charge, R.id.mobile_controller_operator_logo));
        assertEquals("عادی", text(charge, R.id.charge_sim_txt_picker_Property));
        assertEquals("مستقیم", text(charge, R.id.charge_sim_txt_picker_type_of_charge));
        assertEquals(formatPrice(20000), text(charge, R.id.txt_charge_sim_price));
        pickType(charge, 1);
        assertEquals("کارت شارژ", text(charge, R.id.charge_sim_txt_picker_type_of_charge));
        charge.findViewById(R.id.charge_sim_ripple_plus).performClick();
        assertEquals(formatPrice(20000), text(charge, R.id.txt_charge_sim_price));

        Intent pay = pay(charge);
        assertEquals("SimCharge", pay.getStringExtra("payment_for"));
        PaySimChargeModel paid = QuanorenApplication.simChargeConfigurationToPayment;
        assertEquals(ME, paid.mobileNumber);
        assertEquals("pin", paid.selectedTypeCode);
        assertEquals(20000, paid.priceAmmountToPay);
        assertEquals(2, paid.priceAmmountSelectedIndex);
        assertEquals("همراه اول", paid.operatorTitle);
        assertNull(PreferencesHelper.getInstance().getLatestQuickChargeModel());
    }

    @Test
    public void refusesInvalidNumbersAndStepsAmountWithinBounds() throws Exception {
        ChargeSimActivity charge = openCharge(signIn(ME), true);
        type(charge, R.id.mobile_controller_edit_number_mobile, "0912");
        tap(charge, R.id.charge_sim_btn_resume);
        assertEquals("یک شماره تلفن معتبر وارد نمایید", message());
        type(charge, R.id.mobile_controller_edit_number_mobile, "09401234567");
        tap(charge, R.id.charge_sim_btn_resume);
        waitUntil(() -> "اپراتور این شماره پشتیبانی نمی شود".equals(message()));
        assertFalse(shown(charge, R.id.charge_sim_btn_pay));

        tap(charge, R.id.mobile_controller_lay_my_number);
        waitUntil(() -> shown(charge, R.id.charge_sim_btn_pay));
        // custom amount: steps of 10000 between min_amount and max_amount
        press(charge, R.id.charge_sim_ripple_minus, 3);
        assertEquals(formatPrice(10000), text(charge, R.id.txt_charge_sim_price));
        press(charge, R.id.charge_sim_ripple_plus, 250);
        assertEquals(formatPrice(2000000), text(charge, R.id.txt_charge_sim_price));
        // list amounts: valid_amounts only
        pickType(charge, 1);
        press(charge, R.id.charge_sim_ripple_minus, 1);
        assertEquals(formatPrice(10000), text(charge, R.id.txt_charge_sim_price));
        press(charge, R.id.charge_sim_ripple_plus, 9);
        assertEquals(formatPrice(200000), text(charge, R.id.txt_charge_sim_price));
    }

    @Test
    public void chargesOfflineFromConfigurationToUssd() throws Exception {
        MainTest main = signIn(ME);
        goOffline();
        ChargeSimActivity charge = openCharge(main, false);
        assertEquals("مستقیم", text(charge, R.id.charge_sim_txt_picker_type_of_charge));
        assertEquals(formatPrice(20000), text(charge, R.id.txt_charge_sim_price));
        PaymentMethodActivity payment = Robolectric.buildActivity(PaymentMethodActivity.class, pay(charge)).setup().get();
        tap(payment, R.id.payment_method_rel_bank_card);
        assertEquals("tel:*780*1*" + ME + "*20000*6037991234567890*1234%23", dial("6037991234567890", "1234"));

        ConfigBaseResponseModel config = PreferencesHelper.getInstance().getLatestConfiguration();
        config._allSimChargeConfigs.clear();
        PreferencesHelper.getInstance().updateLatestConfiguration(config);
        controller.pause().resume();
        type(charge, R.id.mobile_controller_edit_number_mobile, OTHER);
        tap(charge, R.id.charge_sim_btn_resume);
        assertEquals("خطا در گرفتن اطلاعات در حالت آفلاین پیش آمده است", message());
    }

    @Test
    public void addsExtraAmountOrDiscardsItOnBack() throws Exception {
        ChargeSimActivity charge = openCharge(signIn(ME), true);
        IdealChargeSimActivity ideal = openIdeal(charge);
        assertEquals(formatPrice(20000), text(ideal, R.id.txt_price));
        MyView seek = ideal.findViewById(R.id.seekbar);
        seek.setProgress(10);
        assertEquals(formatPrice(20000), text(ideal, R.id.txt_price));
        seek.setProgress(4);
        assertEquals(formatPrice(24000), text(ideal, R.id.txt_price));
        tap(ideal, R.id.charge_sim_btn_pay);
        assertTrue(ideal.isFinishing());
        controller.pause().resume();
        assertEquals(formatPrice(24000), text(charge, R.id.txt_charge_sim_price));

        ideal = openIdeal(charge);
        ((MyView) ideal.findViewById(R.id.seekbar)).setProgress(7);
        ideal.onBackPressed();
        controller.pause().resume();
        assertEquals(formatPrice(20000), text(charge, R.id.txt_charge_sim_price));
        pay(charge);
        assertEquals(20000, QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay);
    }

    @Test
    public void quickChargeReplaysFromMainMenuOffline() throws Exception {
        MainTest main = signIn(ME);
        saveQuickCharge(main);
        // a later start of the app: the action type is back to its initial value
        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.UnKnown;
        goOffline();
        tap(main, R.id.cherge_fast);
        Intent pay = nextActivity(main, PaymentMethodActivity.class);
        assertEquals("SimCharge", pay.getStringExtra("payment_for"));
        assertEquals(OTHER, QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);
        PaymentMethodActivity payment = Robolectric.buildActivity(PaymentMethodActivity.class, pay).setup().get();
        tap(payment, R.id.payment_method_rel_bank_card);
        assertEquals("tel:*780*3*3*6037991234567890*1234%23", dial("6037991234567890", "1234"));
    }

    @Test
    public void quickChargeFromSettingsShowsAndPaysTheSavedCharge() throws Exception {
        MainTest main = signIn(ME);
        saveQuickCharge(main);
        main.onWindowFocusChanged(true); // Robolectric gives the window no focus; the corner menu is built on it
        main.findViewById(R.id.boom).performClick();
        main.findViewById(android.R.id.content).findViewWithTag(8).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, nextActivity(main, SettingActivity.class)).setup().get();
        tap(setting, R.id.rel_setting_quick_charge);
        Intent intent = nextActivity(setting, ChargeSimActivity.class);
        assertEquals("setting", intent.getStringExtra("from"));
        controller = Robolectric.buildActivity(ChargeSimActivity.class, intent).setup();
        ChargeSimActivity charge = controller.get();
        waitUntil(() -> shown(charge, R.id.charge_sim_btn_pay));
        assertEquals(OTHER, text(charge, R.id.mobile_controller_edit_number_mobile));
        assertEquals("کارت شارژ", text(charge, R.id.charge_sim_txt_picker_type_of_charge));
        assertEquals(formatPrice(50000), text(charge, R.id.txt_charge_sim_price));
        assertFalse(charge.findViewById(R.id.fast_charge_checkBox).isEnabled());
        charge.findViewById(R.id.charge_sim_ripple_plus).performClick();
        pay(charge);
        assertEquals(OTHER, QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);
        assertEquals(100000, PreferencesHelper.getInstance().getLatestQuickChargeModel().priceAmmountToPay);
    }

    @Test
    public void numberWidgetClearsAddsFavoritesAndTakesPicks() throws Exception {
        ChargeSimActivity charge = openCharge(signIn(ME), true);
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(charge, R.id.mobile_controller_lay_add_to_favorites);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        tap(charge, R.id.mobile_controller_clear_mobile_number);
        assertEquals("", text(charge, R.id.mobile_controller_edit_number_mobile));
        assertFalse(shown(charge, R.id.charge_sim_btn_pay));
        type(charge, R.id.mobile_controller_edit_number_mobile, "0912");
        tap(charge, R.id.mobile_controller_lay_add_to_favorites);
        assertEquals("شماره همراه معتبر نیست", message());

        type(charge, R.id.mobile_controller_edit_number_mobile, OTHER);
        tap(charge, R.id.mobile_controller_lay_add_to_favorites);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.dialog_edit_contact_name)).setText("علی");
        add.findViewById(R.id.dialog_ripple_confirmation).performClick();
        advance(500);
        assertEquals("علی", PreferencesHelper.getInstance().getFavorites().get(0).favorite_name);
        assertEquals(OTHER, PreferencesHelper.getInstance().getFavorites().get(0).favorite_num);

        tap(charge, R.id.mobile_controller_lay_my_number);
        waitUntil(() -> shown(charge, R.id.charge_sim_btn_pay));
        tap(charge, R.id.mobile_controller_lay_choose_from_favorites);
        Intent intent = nextActivity(charge, FavoriteListActivity.class);
        assertEquals("SimCharge", intent.getStringExtra("sim_charge_favorites"));
        FavoriteListActivity favorites = Robolectric.buildActivity(FavoriteListActivity.class, intent).setup().get();
        ListView list = favorites.findViewById(R.id.favorite_lst);
        list.getAdapter().getView(0, null, list).findViewById(R.id.favorite_ly).performClick();
        controller.pause().resume();
        assertEquals(OTHER, text(charge, R.id.mobile_controller_edit_number_mobile));
        waitUntil(() -> shown(charge, R.id.charge_sim_btn_pay));
        pay(charge);
        assertEquals(OTHER, QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);

        tap(charge, R.id.mobile_controller_lay_choose_from_contacts);
        assertEquals("SimCharge", nextActivity(charge, ContactListActivity.class).getStringExtra("type"));
        SelectUser contact = new SelectUser();
        contact.setName("رضا");
        contact.setPhone("09201234567");
        QuanorenApplication.lastContactSimCardToView = contact;
        controller.pause().resume();
        assertEquals("09201234567", text(charge, R.id.mobile_controller_edit_number_mobile));
        waitUntil(() -> shown(charge, R.id.charge_sim_btn_pay));
        tap(charge, R.id.mobile_controller_lay_add_to_favorites);
        assertEquals("رضا", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_contact_name)).getText().toString());
    }

    /** Online: the charge is paid for another number, card type, 50000, with fast charge on. */
    private void saveQuickCharge(MainTest main) throws Exception {
        ChargeSimActivity charge = openCharge(main, true);
        type(charge, R.id.mobile_controller_edit_number_mobile, OTHER);
        tap(charge, R.id.charge_sim_btn_resume);
        waitUntil(() -> shown(charge, R.id.charge_sim_btn_pay));
        pickType(charge, 1);
        press(charge, R.id.charge_sim_ripple_plus, 2);
        charge.findViewById(R.id.fast_charge_checkBox).performClick();
        pay(charge);
        PaySimChargeModel saved = PreferencesHelper.getInstance().getLatestQuickChargeModel();
        assertEquals(OTHER, saved.mobileNumber);
        assertEquals(50000, saved.priceAmmountToPay);
    }

    private ChargeSimActivity openCharge(MainTest main, boolean waitForInfo) throws Exception {
        tap(main, R.id.img_sim_charge);
        controller = Robolectric.buildActivity(ChargeSimActivity.class, nextActivity(main, ChargeSimActivity.class)).setup();
        ChargeSimActivity charge = controller.get();
        if (waitForInfo) {
            waitUntil(() -> shown(charge, R.id.charge_sim_btn_pay));
        }
        advance(1000);
        return charge;
    }

    private IdealChargeSimActivity openIdeal(ChargeSimActivity charge) throws Exception {
        charge.findViewById(R.id.charge_sim_rel_ideal).performClick();
        return Robolectric.buildActivity(IdealChargeSimActivity.class, nextActivity(charge, IdealChargeSimActivity.class)).setup().get();
    }

    private Intent pay(ChargeSimActivity charge) throws Exception {
        tap(charge, R.id.charge_sim_btn_pay);
        return nextActivity(charge, PaymentMethodActivity.class);
    }

    private static void pickType(ChargeSimActivity charge, int index) {
        tap(charge, R.id.charge_sim_rel_picker_type_of_charge);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lstItems);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    private static void press(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    /** Answers the short code's prompts (card number, then its second password) and returns the dialled URI. */
    private static String dial(String... answers) {
        for (String answer : answers) {
            Dialog prompt = ShadowDialog.getLatestDialog();
            ((TextView) prompt.findViewById(R.id.dialog_entry_info_edit_wallet_password)).setText(answer);
            prompt.findViewById(R.id.dialog_entry_info_btn_confirmation).performClick();
            advance(500);
        }
        Intent call;
        while ((call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !Intent.ACTION_CALL.equals(call.getAction())) {
        }
        return call.getData().toString();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type = 0; type < 2; type++) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    private static String message() {
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_description));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
