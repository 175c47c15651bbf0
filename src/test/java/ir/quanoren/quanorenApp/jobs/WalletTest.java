/*
 * Runs the wallet screen and the balances screen against the test server, whose balance maps the
 * tests read and change through reflection. Tests sign in through walletScreen() or signIn(),
 * which sets the main field that cash() needs to open the balances screen. pay() fills the shared
 * number-and-amount form and, when given a password, drives the wallet-password dialog and waits
 * for the reply dialog. Offline cases check the started call intents, whose USSD strings carry the
 * number, amount and password.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import ir.quanoren.quanorenApp.Activity.AndroidWebView;
import ir.quanoren.quanorenApp.Activity.CashActivity;
import ir.quanoren.quanorenApp.Activity.ChargeSimActivity;
import ir.quanoren.quanorenApp.Activity.FavoriteListActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.PaymentMethodActivity;
import ir.quanoren.quanorenApp.Activity.WalletActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.ConfigBaseResponseModel;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: the wallet (charge, transfer, cash-out) and the balances screen. */
public class WalletTest extends AppTest {
    /**
     * The server starts ME with 500,000 in the wallet and OTHER with 1,000,000, which the balance
     * assertions below build on.
     */
    private static final String ME = "09121234567", OTHER = "09197654321";
    /**
     * Set by walletScreen() or directly by a test; cash() taps a button on it, so it must be set
     * first.
     */
    private MainTest main;

    private ActivityController<WalletActivity> walletScreen(String mobile) throws Exception {
        main = signIn(mobile);
        main.findViewById(R.id.img_wallet).performClick();
        // The main screen starts the wallet screen; the test builds it from that intent.
        return Robolectric.buildActivity(WalletActivity.class, nextActivity(main, WalletActivity.class)).setup();
    }

    private WalletActivity wallet(String mobile) throws Exception {
        return walletScreen(mobile).get();
    }

    private CashActivity cash() throws Exception {
        main.findViewById(R.id.img_cach).performClick();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, nextActivity(main, CashActivity.class)).setup().get();
        // The scroll view is shown only once the balances have loaded.
        waitUntil(() -> cash.findViewById(R.id.sv_cash).getVisibility() == View.VISIBLE);
        return cash;
    }

    /** Fills the form and taps pay; with a password, confirms the wallet-password dialog and waits for the reply. */
    private void pay(WalletActivity w, int tab, String mobile, String amount, String password) throws Exception {
        // Tab 0 stays on whichever tab is selected, so later calls in a test keep the transfer tab
        // chosen earlier.
        if (tab != 0) tap(w, tab);
        type(w, R.id.mobile_controller_edit_number_mobile, mobile);
        type(w, R.id.edit_price_edit_text, amount);
        tap(w, R.id.wallet_btn_pay);
        // A null password means no password dialog is expected, e.g. when the form is refused
        // first.
        if (password == null) return;
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialog_entry_info_edit_wallet_password)).setText(password);
        d.findViewById(R.id.dialog_entry_info_btn_confirmation).performClick();
        advance(500);
        // An empty password keeps the same dialog open with an error, and offline there is no
        // reply to wait for; otherwise the wait ends when a new dialog with a description has
        // replaced the password dialog.
        if (!password.isEmpty() && QuanorenApplication.isNetworkAvailable()) waitUntil(() -> ShadowDialog.getLatestDialog() != d && !d.isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_description) != null);
    }


    private static String text(Object in, int id) {
        // Dialogs and activities both offer findViewById but share no type that declares it, hence
        // the cast on each branch.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }


    private static String dialled(Activity a) {
        // Fails unless the next started activity is a call; '#' in the dialled code appears as %23
        // in the URI.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> serverMap(String name) throws Exception {
        // Reads a private field of the server by name; each map is keyed by mobile number.
        Field f = StandInServer.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Map<String, Long>) f.get(server);
    }

    @Test
    public void chargeReachesGatewayAndRaisesWallet() throws Exception {
        WalletActivity w = wallet(ME);
        // The charge tab starts with the signed-in number filled in.
        assertEquals(ME, text(w, R.id.mobile_controller_edit_number_mobile));
        type(w, R.id.edit_price_edit_text, "20000");
        tap(w, R.id.wallet_btn_pay);
        Intent toPay = nextActivity(w, PaymentMethodActivity.class);
        assertEquals("WalletCharge", toPay.getStringExtra("payment_for"));
        assertEquals(ME, QuanorenApplication.walletConfigToPayment.mobileNumber);
        assertEquals(20000, QuanorenApplication.walletConfigToPayment.priceAmmount);

        PaymentMethodActivity method = Robolectric.buildActivity(PaymentMethodActivity.class, toPay).setup().get();
        tap(method, R.id.payment_method_rel_bank_card);
        // Opening the pay URL on the local server settles the payment as a gateway would.
        String code = nextActivity(method, AndroidWebView.class).getStringExtra("payment_code");
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/api/v1/payment/" + code + "/pay").openStream()) {
            in.readAllBytes();
        }
        CashActivity cash = cash();
        // 500,000 + 20,000 = 520,000 once the settled charge is read back.
        waitUntil(() -> text(cash, R.id.cash_txt_wallet).equals("520,000ریال"));
    }

    @Test
    public void chargeRefusesBadNumberZeroAmountAndOffline() throws Exception {
        WalletActivity w = wallet(ME);
        // "0912" is too short to be a valid number.
        pay(w, 0, "0912", "20000", null);
        assertEquals("یک شماره تلفن معتبر وارد نمایید", dialogText(R.id.txt_description));
        pay(w, 0, ME, "0", null);
        assertEquals("لطفا مبلغ را به ریال وارد نمایید", dialogText(R.id.txt_description));
        offline();
        pay(w, 0, ME, "20000", null);
        assertEquals("لطفا اتصال خود به اینترنت را بررسی کنید.", text(ShadowDialog.getLatestDialog(), R.id.txt_avatar_dialog_description));
        // None of the three refusals leaves the screen.
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void transferMovesMoney() throws Exception {
        WalletActivity w = wallet(ME);
        pay(w, R.id.wallet_ripple_deposit, OTHER, "50000", "1234");
        assertEquals("انتقال وجه با موفقیت انجام شد.", dialogText(R.id.txt_description));
        // OTHER goes from 1,000,000 to 1,050,000 and ME from 500,000 to 450,000.
        assertEquals(1050000L, (long) serverMap("wallets").get(OTHER));
        CashActivity cash = cash();
        waitUntil(() -> text(cash, R.id.cash_txt_wallet).equals("450,000ریال"));
    }

    @Test
    public void transferRefusesOwnNumberPasswordAndShortBalance() throws Exception {
        WalletActivity w = wallet(ME);
        // Sending to one's own number is refused before any password dialog.
        pay(w, R.id.wallet_ripple_deposit, ME, "50000", null);
        assertEquals("عملیات انتقال وجه به کیف پول خودتان امکان پذیر نیست", dialogText(R.id.txt_description));
        pay(w, 0, OTHER, "50000", "");
        // An empty password keeps the dialog open and shows its error; it must be dismissed before
        // the next try.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.txt_error).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        pay(w, 0, OTHER, "50000", "9999");
        assertEquals("رمز کیف پول اشتباه است", dialogText(R.id.txt_description));
        // 600,000 is more than the 500,000 balance.
        pay(w, 0, OTHER, "600000", "1234");
        assertEquals("موجودی کیف پول کافی نیست", dialogText(R.id.txt_description));
        // None of the refused attempts moved any money.
        assertEquals(500000L, (long) serverMap("wallets").get(ME));
    }

    @Test
    public void transferOfflineWithMciDialsUssd() throws Exception {
        WalletActivity w = wallet(ME);
        offline();
        pay(w, R.id.wallet_ripple_deposit, OTHER, "50000", "1234");
        // Offline, a 0912 sender dials a USSD code holding the target number, amount and password.
        assertEquals("tel:*123*2*" + OTHER + "*50000*1234%23", dialled(w));
    }

    @Test
    public void transferOfflineOtherOperatorNeedsNet() throws Exception {
        // A 0920 sender has no offline route and is told it needs the network.
        WalletActivity w = wallet("09201234567");
        offline();
        pay(w, R.id.wallet_ripple_deposit, OTHER, "50000", null);
        assertEquals(w.getString(R.string.pay_need_net), dialogText(R.id.txt_description));
    }

    @Test
    public void pickedFavoriteFillsTransferNumberAndOwnIsRefused() throws Exception {
        ActivityController<WalletActivity> c = walletScreen(ME);
        WalletActivity w = c.get();
        tap(w, R.id.wallet_ripple_deposit);
        // On the transfer tab the shortcut to one's own number is hidden.
        assertEquals(View.GONE, w.findViewById(R.id.mobile_controller_lay_my_number).getVisibility());
        for (String number : new String[]{OTHER, ME}) {
            FavoriteSimCardModel fav = new FavoriteSimCardModel();
            fav.favorite_num = number;
            PreferencesHelper.getInstance().addFavoriteItem(fav);
        }
        // Row 0 picks OTHER, row 1 picks ME, in the order they were added.
        for (int row = 0; row < 2; row++) {
            tap(w, R.id.mobile_controller_lay_choose_from_favorites);
            FavoriteListActivity list = Robolectric.buildActivity(FavoriteListActivity.class,
                    nextActivity(w, FavoriteListActivity.class)).setup().get();
            ListView lst = list.findViewById(R.id.favorite_lst);
            // getView with a null convert view inflates a fresh row, so no layout pass is needed.
            lst.getAdapter().getView(row, null, lst).findViewById(R.id.favorite_ly).performClick();
            assertTrue(list.isFinishing());
            // Pausing and resuming the wallet screen stands for returning from the list, which is
            // when it applies the pick.
            c.pause().resume();
            if (row == 0) assertEquals(OTHER, text(w, R.id.mobile_controller_edit_number_mobile));
        }
        assertEquals("نمی توانید از شماره خودتان در این جا استفاده نمایید", dialogText(R.id.txt_description));
        // Picking one's own number is refused and empties the field.
        assertEquals("", text(w, R.id.mobile_controller_edit_number_mobile));
    }

    @Test
    public void cashOutTabIsComingSoon() throws Exception {
        WalletActivity w = wallet(ME);
        tap(w, R.id.wallet_ripple_cashout);
        assertEquals(w.getString(R.string.commingSoon), dialogText(R.id.txt_description));
    }

    @Test
    public void balancesShowAndEachRefreshAsksItsOwn() throws Exception {
        main = signIn(ME);
        CashActivity cash = cash();
        // Starting values from the server: wallet 500,000, SIM credit 120,000, club score 150.
        assertEquals("500,000ریال", text(cash, R.id.cash_txt_wallet));
        assertEquals("120,000ریال", text(cash, R.id.cash_txt_sim_card));
        assertEquals("150", text(cash, R.id.cash_txt_customer_score));
        serverMap("wallets").put(ME, 7000L);
        serverMap("simCredit").put(ME, 8000L);
        serverMap("club").put(ME, 9L);
        tap(cash, R.id.cash_ripple_wallet_refresh);
        waitUntil(() -> text(cash, R.id.cash_txt_wallet).equals("7,000ریال"));
        // Each refresh asks only for its own value: after the wallet refresh the SIM credit still
        // shows the old 120,000.
        assertEquals("120,000ریال", text(cash, R.id.cash_txt_sim_card));
        tap(cash, R.id.cash_ripple_sim_refresh);
        waitUntil(() -> text(cash, R.id.cash_txt_sim_card).equals("8,000ریال"));
        assertEquals("150", text(cash, R.id.cash_txt_customer_score));
        tap(cash, R.id.cash_ripple_customer_score_refresh);
        waitUntil(() -> text(cash, R.id.cash_txt_customer_score).equals("9"));
        serverMap("wallets").remove(ME);
        tap(cash, R.id.cash_ripple_wallet_refresh);
        // With no wallet entry on the server the wallet row is hidden.
        waitUntil(() -> cash.findViewById(R.id.layout_cash_wallet).getVisibility() == View.GONE);

        tap(cash, R.id.cash_ripple_wallet_coin);
        assertNotNull(nextActivity(cash, WalletActivity.class));
        tap(cash, R.id.cash_ripple_sim_coin);
        // The SIM coin opens the charge screen with an empty "from" extra.
        assertEquals("", nextActivity(cash, ChargeSimActivity.class).getStringExtra("from"));
    }

    @Test
    public void balancesWithoutWalletHideItsRows() throws Exception {
        // This user has no wallet or club entries on the server, only SIM credit.
        main = signIn("09351234567");
        CashActivity cash = cash();
        assertEquals(View.GONE, cash.findViewById(R.id.layout_cash_wallet).getVisibility());
        assertEquals(View.GONE, cash.findViewById(R.id.layout_cash_quanoren_club).getVisibility());
        assertEquals("30,000ریال", text(cash, R.id.cash_txt_sim_card));
    }

    @Test
    public void offlineBalancesAskByUssd() throws Exception {
        main = signIn(ME);
        // a configuration that lists another operator's SIM balance code first
        ConfigBaseResponseModel config = PreferencesHelper.getInstance().getLatestConfiguration();
        // The list is reversed in place and saved back, so the app has to choose the code that
        // matches the user's number.
        Collections.reverse(config._balanceConfig.simBalanceConfigModel);
        PreferencesHelper.getInstance().updateLatestConfiguration(config);
        offline();
        CashActivity cash = cash();
        // Offline, balances that cannot be fetched show a placeholder instead of a number.
        assertEquals("نامشخص", text(cash, R.id.cash_txt_wallet));
        assertEquals("نامشخص", text(cash, R.id.cash_txt_sim_card));
        tap(cash, R.id.cash_ripple_sim_refresh);
        // The SIM refresh dials at once, with no password.
        assertEquals("tel:*140*11%23", dialled(cash));
        tap(cash, R.id.cash_ripple_wallet_refresh);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("رمز کیف پول", text(d, R.id.dialog_title_txt));
        ((TextView) d.findViewById(R.id.dialog_entry_info_edit_wallet_password)).setText("1234");
        d.findViewById(R.id.dialog_entry_info_btn_confirmation).performClick();
        advance(500);
        // The wallet refresh first asks for the wallet password, then dials a code holding the
        // number and that password.
        assertEquals("tel:*780*5*" + ME + "*1234%23", dialled(cash));
    }
}
