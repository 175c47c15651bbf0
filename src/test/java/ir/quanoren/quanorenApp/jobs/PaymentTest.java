/*
 * Exercises PaymentMethodActivity and the screens around it for each kind of purchase the app
 * sells. Helpers fill the static QuanorenApplication fields that purchase screens would set, such
 * as currentActionType and the per-type config objects. payFor then opens the payment screen, and
 * taps on its rows are followed to a web gateway, an external browser, a wallet password dialog or
 * a dialled call. The gateway is a live server reached over HTTP: get both fetches its page and
 * presses its pay or cancel links. Offline tests check the call URI assembled from the charge,
 * card and password.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ir.quanoren.quanorenApp.Activity.AndroidWebView;
import ir.quanoren.quanorenApp.Activity.CardManagmentActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.PaymentMethodActivity;
import ir.quanoren.quanorenApp.Activity.RegisterNewCard;
import ir.quanoren.quanorenApp.Activity.TransactionResultActivity;
import ir.quanoren.quanorenApp.Activity.WalletChangePassWord;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.BillWithIdConfigToPay;
import ir.quanoren.quanorenApp.Model.ConfigBaseResponseModel;
import ir.quanoren.quanorenApp.Model.MCIBillRequestModel;
import ir.quanoren.quanorenApp.Model.MerchantBuyRequestModel;
import ir.quanoren.quanorenApp.Model.PaySimChargeModel;
import ir.quanoren.quanorenApp.Model.PayWalletModel;
import ir.quanoren.quanorenApp.Network.HttpConfig;
import ir.quanoren.quanorenApp.QuanorenApplication.QuanorenActionType;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import static ir.quanoren.quanorenApp.QuanorenApplication.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTest {
    private static final String ME = "09121234567";
    /**
     * The same field and button ids serve both the wallet password dialog and the offline
     * card-number dialog, so answer(PASS, ..., OK) fills either.
     */
    private static final int PASS = R.id.dialog_entry_info_edit_wallet_password, OK = R.id.dialog_entry_info_btn_confirmation;

    private static ConfigBaseResponseModel config() {
        return PreferencesHelper.getInstance().getLatestConfiguration();
    }

    /** As ChargeSimActivity fills it: a direct 20,000-rial charge. */
    private static void simCharge(String mobile) {
        currentActionType = QuanorenActionType.SimCharge;
        PaySimChargeModel m = simChargeConfigurationToPayment = new PaySimChargeModel();
        m.mobileNumber = mobile;
        m.selectedModelCode = "normal";
        m.selectedChargeModelTitle = "عادی";
        m.selectedChargeType = config()._allSimChargeConfigs.get(0).chargeModels.get(0).chargeTypes.get(0);
        m.selectedTypeCode = m.selectedChargeType.code;
        m.selectedTypeTitle = m.selectedChargeType.title;
        m.priceAmmountToPay = 20000;
        m.priceAmmountSelectedIndex = 2;
        m.operatorLogoUrl = config()._allSimChargeConfigs.get(0).operatorLogoURL;
    }

    /**
     * The payment type goes in as the enum's name. The loading indicator turning non-visible marks
     * the end of the screen's first fetch, which fills the balance and score rows.
     */
    private static PaymentMethodActivity payFor(QuanorenActionType type) throws Exception {
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class,
                new Intent().putExtra("payment_for", type.name())).setup().get();
        // Polls instead of asserting once, since the fetch ends on its own schedule.
        waitUntil(() -> pay.findViewById(R.id.avloadingIndicatorView_payment_club).getVisibility() != View.VISIBLE);
        return pay;
    }

    /**
     * Takes the intent the from screen started, checks it targets type, and builds and sets up
     * that activity from it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, nextActivity(from, type)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    /** Types into the latest dialog's field and presses its button. */
    private static void answer(int field, String value, int button) {
        // Works on whichever dialog was shown last, so the caller must have just opened the
        // expected one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(field)).setText(value);
        d.findViewById(button).performClick();
        // Advances the looper half a second so the click's dismissal and any follow-up dialog or
        // start happen before the caller checks.
        advance(500);
    }

    private static String dialled(Activity a) {
        // Fails unless the next started activity is an ACTION_CALL. It returns the tel: URI, with
        // the trailing # percent-encoded as %23.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    /** The bank's side: a page of the gateway, or the user pressing one of its links. */
    private static String get(String url) throws Exception {
        // A plain blocking HTTP read of the whole body, decoded as UTF-8. Calling it with a link's
        // URL counts as the user pressing that link on the gateway.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }


    /** Taps the card row; the gateway opened in the app shows the payment the caller's request made. */
    private static void cardRowOpensGateway(QuanorenActionType type, String... shown) throws Exception {
        PaymentMethodActivity pay = payFor(type);
        tap(pay, R.id.payment_method_rel_bank_card);
        Intent web = nextActivity(pay, AndroidWebView.class);
        assertEquals("bank", web.getStringExtra("payment_method"));
        // The gateway page is paymentUrl followed by the payment_code the app got for this
        // request.
        String page = get(HttpConfig.paymentUrl + web.getStringExtra("payment_code"));
        for (String s : shown) {
            assertTrue(page, page.contains(s) && page.contains("id=\"pay\""));
        }
    }

    @Test
    public void cardRowRequestsEachTargetsPayment() throws Exception {
        signIn(ME);
        simCharge("09121112233");
        PaymentMethodActivity pay = payFor(QuanorenActionType.SimCharge);
        assertEquals("09121112233", text(pay, R.id.txt_payment_method_header1));
        assertEquals("عادی، مستقیم", text(pay, R.id.txt_payment_method_header2));
        assertEquals(SharedSpace.formatPrice(20000), text(pay, R.id.txt_payment_metod_header3));
        // Wallet balance and score come from the signed-in user's data. A later test sees 480,000
        // after a 20,000 wallet payment, since 500,000 minus 20,000 is 480,000.
        assertEquals(SharedSpace.formatPrice(500000), text(pay, R.id.charge_sim_txt_wallet_price));
        assertEquals(SharedSpace.formatPriceWithourRials(150), text(pay, R.id.charge_sim_txt_score));
        // Amounts on the gateway are grouped by thousands, so 20000 shows as 20,000.
        cardRowOpensGateway(QuanorenActionType.SimCharge, "شارژ سیم کارت 09121112233", "20,000");

        // Each block below swaps in one purchase type's static config and checks that the gateway
        // page names that purchase and its amount.
        walletConfigToPayment = new PayWalletModel();
        walletConfigToPayment.mobileNumber = ME;
        walletConfigToPayment.priceAmmount = 70000;
        cardRowOpensGateway(QuanorenActionType.WalletCharge, "شارژ کیف پول " + ME, "70,000");

        buyConfigurationToPay = new MerchantBuyRequestModel();
        buyConfigurationToPay.code = "1002";
        buyConfigurationToPay.priceAmmount = 45000;
        cardRowOpensGateway(QuanorenActionType.Buy, "خرید از کافه کتاب", "45,000");

        billConfigToPay = new MCIBillRequestModel();
        billConfigToPay.mobileNumber = ME;
        billConfigToPay.priceAmount = 85000;
        billConfigToPay.billPeriodType = "midterm";
        cardRowOpensGateway(QuanorenActionType.Bill, "قبض میان دوره " + ME, "85,000");

        billWithIdCoinfigToPay = new BillWithIdConfigToPay();
        billWithIdCoinfigToPay.billId = "1234567812";
        billWithIdCoinfigToPay.paymentId = "2500012345";
        billWithIdCoinfigToPay.companyLogo = "/logo/water";
        // Bill-by-id amounts are checked as shown: 25000000 appears as 25,000,000.
        billWithIdCoinfigToPay.priceToPay = 25000000;
        cardRowOpensGateway(QuanorenActionType.BillWithId, "قبض آب", "25,000,000");

        // Charity and internet packages reuse objects from the stored configuration and set the
        // payer's fields on them.
        currentCharityList = config()._charityConfig;
        currentCharityItemsSelected = currentCharityList.children.get(0).charityItems.get(0);
        currentCharityItemsSelected.priceToPay = 30000;
        cardRowOpensGateway(QuanorenActionType.Charity, "اطعام نیازمندان", "30,000");

        mobileDataInternetPackageToBuy = config()._internetPackageConfig.get(0).packageItems.get(1);
        mobileDataInternetPackageToBuy.mobileNumber = ME;
        mobileDataInternetPackageToBuy.operatorLogo = config()._internetPackageConfig.get(0).operatorLogoURL;
        cardRowOpensGateway(QuanorenActionType.Internet, "بسته هفتگی 3 گیگابایت برای " + ME, "120,000");
    }

    @Test
    public void gatewayPaymentEndsOnResultScreen() throws Exception {
        signIn(ME);
        // Runs the same flow once for a paid and once for a cancelled gateway result.
        for (String press : new String[]{"/pay", "/cancel"}) {
            simCharge(ME);
            PaymentMethodActivity pay = payFor(QuanorenActionType.SimCharge);
            tap(pay, R.id.payment_method_rel_bank_card);
            AndroidWebView web = next(pay, AndroidWebView.class);
            WebView browser = web.findViewById(R.id.webview);
            String page = shadowOf(browser).getLastLoadedUrl();
            assertEquals(HttpConfig.paymentUrl + web.getIntent().getStringExtra("payment_code"), page);
            // Back on the gateway asks for confirmation instead of leaving. The test keeps going
            // without answering that dialog.
            web.onBackPressed();
            assertEquals("آیا از صفحه پرداخت خارج می شوید ؟", dialogText(R.id.txt_avatar_dialog_description));
            get(page + press);
            // The server is told the outcome first; firing onPageFinished with the link's URL then
            // makes the web screen start TransactionResultActivity and finish itself.
            shadowOf(browser).getWebViewClient().onPageFinished(browser, page + press);
            ActivityController<TransactionResultActivity> shown = Robolectric.buildActivity(TransactionResultActivity.class,
                    nextActivity(web, TransactionResultActivity.class)).setup();
            TransactionResultActivity result = shown.get();
            assertTrue(web.isFinishing());
            boolean paid = press.equals("/pay");
            assertEquals(paid ? "پرداخت موفق" : "پرداخت ناموفق", text(result, R.id.transaction_txt_result));
            assertEquals(result.getResources().getColor(paid ? R.color.success : R.color.main_color),
                    ((TextView) result.findViewById(R.id.transaction_txt_result)).getCurrentTextColor());
            assertEquals("شارژ سیم کارت " + ME, text(result, R.id.transaction_txt_description));
            // Shown rows: number, amount, date, and the reference once paid.
            assertEquals(paid ? 4 : 3, ((ListView) result.findViewById(R.id.lst_transaction_results)).getAdapter().getCount());
            // A rotation keeps the result on screen.
            result = shown.recreate().get();
            assertEquals(paid ? "پرداخت موفق" : "پرداخت ناموفق", text(result, R.id.transaction_txt_result));
            shown.pause().stop().destroy();
            // Once the result screen is torn down, the next activity it started must be the main
            // screen.
            nextActivity(result, MainTest.class);
        }

        // The configuration's bank_payment "browser": the gateway opens outside, the state is checked on return.
        paymentType = "browser";
        simCharge(ME);
        ActivityController<PaymentMethodActivity> controller = Robolectric.buildActivity(PaymentMethodActivity.class,
                new Intent().putExtra("payment_for", QuanorenActionType.SimCharge.name())).setup();
        tap(controller.get(), R.id.payment_method_rel_bank_card);
        // A one-slot array lets the lambda store the captured intent, since lambdas can only read
        // effectively final locals.
        Intent[] view = new Intent[1];
        waitUntil(() -> (view[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        assertTrue(Intent.ACTION_VIEW.equals(view[0].getAction()) && view[0].getDataString().startsWith(HttpConfig.paymentUrl));
        get(view[0].getDataString() + "/pay");
        // Pause then resume stands for coming back from the browser. On resume the screen checks
        // the payment and starts the result screen.
        controller.pause().resume();
        assertEquals("پرداخت موفق", text(next(controller.get(), TransactionResultActivity.class), R.id.transaction_txt_result));
    }

    @Test
    public void walletPaysWithItsPassword() throws Exception {
        signIn(ME);
        simCharge(ME);
        PaymentMethodActivity pay = payFor(QuanorenActionType.SimCharge);
        tap(pay, R.id.payment_method_rel_wallet);
        // A wrong password brings up the wallet error message. The right one then pays and opens
        // the result screen.
        answer(PASS, "9999", OK);
        waitUntil(() -> "رمز کیف پول اشتباه است".equals(dialogText(R.id.txt_description)));
        tap(pay, R.id.payment_method_rel_wallet);
        answer(PASS, "1234", OK);
        assertEquals("پرداخت موفق", text(next(pay, TransactionResultActivity.class), R.id.transaction_txt_result));
        simCharge(ME);
        pay = payFor(QuanorenActionType.SimCharge);
        assertEquals(SharedSpace.formatPrice(480000), text(pay, R.id.charge_sim_txt_wallet_price));

        // A zero amount makes the wallet row list the allowed amounts instead of paying.
        simChargeConfigurationToPayment.priceAmmountToPay = 0;
        tap(pay, R.id.payment_method_rel_wallet);
        assertEquals("مبالغ مجاز: 10000،20000،50000،100000،200000", dialogText(R.id.name));
        tap(pay, R.id.payment_method_rel_score);
        assertEquals("این روش پرداختی بزودی راه اندازی خواهد شد", dialogText(R.id.txt_description));
        walletConfigToPayment = new PayWalletModel();
        walletConfigToPayment.mobileNumber = ME;
        pay = payFor(QuanorenActionType.WalletCharge);
        // Charging the wallet itself hides the wallet and score rows, leaving the card as the only
        // way to pay.
        assertEquals(View.GONE, pay.findViewById(R.id.payment_method_rel_wallet).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.payment_method_rel_score).getVisibility());
    }

    @Test
    public void offlineCardRowDialsUssd() throws Exception {
        signIn(ME);
        offline();
        simCharge(ME);
        PaymentMethodActivity pay = payFor(QuanorenActionType.SimCharge);
        tap(pay, R.id.payment_method_rel_bank_card);
        // Offline, the card row asks for the card number and then its password in the same dialog
        // layout, then dials a call. For a 20,000 charge with card 6037991234567890 and password
        // 4321, the URI is *780*1*mobile*20000*6037991234567890*4321 followed by %23.
        assertEquals("شماره کارت", dialogText(R.id.dialog_title_txt));
        answer(PASS, "6037991234567890", OK);
        answer(PASS, "4321", OK);
        assertEquals("tel:*780*1*" + ME + "*20000*6037991234567890*4321%23", dialled(pay));

        // A bill by id, as PayBillsWithIdFragment leaves it offline: the two ids only.
        currentActionType = QuanorenActionType.BillWithId;
        billWithIdCoinfigToPay = new BillWithIdConfigToPay();
        billWithIdCoinfigToPay.billId = "1234567812";
        billWithIdCoinfigToPay.paymentId = "2500012345";
        tap(payFor(QuanorenActionType.BillWithId), R.id.payment_method_rel_bank_card);
        assertEquals("پرداخت قبض تنها در حالت آنلاین امکان پذیر می باشد.", dialogText(R.id.txt_description));

        // A charge type the configuration gives a card code but no wallet code.
        simCharge(ME);
        // An empty wallet short code for the selected charge type makes the offline wallet row say
        // the charge needs the internet.
        simChargeConfigurationToPayment.selectedChargeType.ussdByWalletShortCode = "";
        tap(payFor(QuanorenActionType.SimCharge), R.id.payment_method_rel_wallet);
        assertEquals("امکان شارژ عادی به صورت مستقیم نیاز به اینترنت دارد", dialogText(R.id.txt_description));
    }

    @Test
    public void headerWithoutLogoShowsTheBundledOne() throws Exception {
        signIn(ME);
        // A package as the package screen leaves it online, with no logo path.
        mobileDataInternetPackageToBuy = config()._internetPackageConfig.get(0).packageItems.get(1);
        mobileDataInternetPackageToBuy.mobileNumber = ME;
        // An internet package left with no operatorLogo falls back to the bundled R.drawable.mci
        // image, checked through the resource id the drawable was made from.
        ImageView logo = payFor(QuanorenActionType.Internet).findViewById(R.id.img_payment_method_header_image);
        assertEquals(R.drawable.mci, shadowOf(logo.getDrawable()).getCreatedFromResId());
        billWithIdCoinfigToPay = new BillWithIdConfigToPay();
        billWithIdCoinfigToPay.billId = "1234567812";
        billWithIdCoinfigToPay.paymentId = "2500012345";
        // With an empty companyLogo, the first header line shows the bill's companyTitle.
        billWithIdCoinfigToPay.companyLogo = "";
        billWithIdCoinfigToPay.companyTitle = "آب";
        assertEquals("آب", text(payFor(QuanorenActionType.BillWithId), R.id.txt_payment_method_header1));
    }

    /**
     * Sets up an offline SIM charge for the given number and opens its payment screen. The number
     * chooses which offline rules apply.
     */
    private static PaymentMethodActivity offlineFor(String mobile) throws Exception {
        signIn(mobile);
        offline();
        simCharge(mobile);
        return payFor(QuanorenActionType.SimCharge);
    }

    @Test
    public void offlineRowsRefuseOtherOperators() throws Exception {
        // For this number the offline card row answers with mci_users_msg and the wallet row with
        // connect_to_net.
        PaymentMethodActivity pay = offlineFor("09201234567");
        tap(pay, R.id.payment_method_rel_bank_card);
        assertEquals(pay.getString(R.string.mci_users_msg), dialogText(R.id.txt_description));
        tap(pay, R.id.payment_method_rel_wallet);
        assertEquals(pay.getString(R.string.connect_to_net), dialogText(R.id.txt_description));
    }

    @Test
    public void offlineWalletRowNeedsNetworkWithoutWallet() throws Exception {
        // For this number the offline wallet row answers with pay_need_net.
        PaymentMethodActivity pay = offlineFor("09901234567");
        tap(pay, R.id.payment_method_rel_wallet);
        assertEquals(pay.getString(R.string.pay_need_net), dialogText(R.id.txt_description));
    }

    private static void addCard(String name, String number) {
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.dialog_entry_info_edit_card_name)).setText(name);
        TextView pan = add.findViewById(R.id.dialog_entry_info_edit_card_number);
        pan.setText(number);
        // The card-number field formats as it is typed, adding a dash after every 4 digits,
        // including the last group: 6104337812345678 becomes 6104-3378-1234-5678-.
        assertEquals(number.replaceAll("(\\d{4})", "$1-"), pan.getText().toString());
    }

    @Test
    public void savedCardsAddDeleteAndPay() throws Exception {
        signIn(ME);
        CardManagmentActivity cards = Robolectric.buildActivity(CardManagmentActivity.class).setup().get();
        // Adds two cards in order. Row 0 is then the first one added, so deleting row 0 leaves
        // only the second card's number.
        for (String[] card : new String[][]{{"ملت", "6104337812345678"}, {"ملی", "6037991234567890"}}) {
            tap(cards, R.id.card_manage_ripplView_adding_new_card);
            addCard(card[0], card[1]);
            ShadowDialog.getLatestDialog().findViewById(OK).performClick();
            advance(500);
        }
        ListView list = cards.findViewById(R.id.card_managment_lst);
        assertEquals(2, list.getAdapter().getCount());
        // Deleting goes through a confirmation dialog, and the removal reaches both the list and
        // the cards kept in PreferencesHelper.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confimation).performClick();
        advance(500);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, PreferencesHelper.getInstance().getCards().size());
        assertEquals("6037991234567890", PreferencesHelper.getInstance().getCards().get(0).pan);

        // From a payment: a new card with its second password, or a saved one and the password asked.
        offline();
        simCharge(ME);
        // Opened with from_payment, the card screen pays straight away. A new card asks for its
        // second password, and a saved card's row asks for the password before dialling.
        cards = Robolectric.buildActivity(CardManagmentActivity.class, new Intent().putExtra("from_payment", true)).setup().get();
        tap(cards, R.id.card_manage_ripplView_adding_new_card);
        addCard("صادرات", "6037691234567890");
        answer(R.id.dialog_entry_info_edit_second_password, "7777", OK);
        assertEquals("tel:*780*1*" + ME + "*20000*6037691234567890*7777%23", dialled(cards));
        list = cards.findViewById(R.id.card_managment_lst);
        list.getAdapter().getView(0, null, list).findViewById(R.id.card_list_items_lay).performClick();
        answer(PASS, "5555", OK);
        assertEquals("tel:*780*1*" + ME + "*20000*6037991234567890*5555%23", dialled(cards));
        // A saved card for a package: no SIM charge is set.
        simChargeConfigurationToPayment = null;
        currentActionType = QuanorenActionType.Internet;
        mobileDataInternetPackageToBuy = config()._internetPackageConfig.get(0).packageItems.get(0);
        mobileDataInternetPackageToBuy.mobileNumber = ME;
        list.getAdapter().getView(0, null, list).findViewById(R.id.card_list_items_lay).performClick();
        answer(PASS, "5555", OK);
        assertEquals("tel:*780*15*" + ME + "*1*6037991234567890*5555%23", dialled(cards));

        // The standalone card-registration and wallet-password screens are only checked for their
        // toolbar titles.
        assertEquals(cards.getString(R.string.register_new_card),
                text(Robolectric.buildActivity(RegisterNewCard.class).setup().get(), R.id.toolbar_txt_tittle));
        assertEquals("تغییر رمز کیف پول", text(Robolectric.buildActivity(WalletChangePassWord.class).setup().get(), R.id.toolbar_txt_tittle));
    }
}
