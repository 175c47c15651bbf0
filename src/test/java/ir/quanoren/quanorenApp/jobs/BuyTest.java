/*
 * Drives BuyActivity after sign-in. A scanned USSD code is dialled, and a token is called as a
 * USSD request. A merchant chosen from a list, with a typed price, goes to PaymentMethodActivity,
 * and its model is left in QuanorenApplication.buyConfigurationToPay. Scanning goes through
 * scan(), which opens the full-screen scanner and feeds the activity a Result as the camera would.
 * For RIGHTEL's number the same steps end in the need-network dialog instead of an intent.
 */
package ir.quanoren.quanorenApp.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ir.quanoren.quanorenApp.Activity.BuyActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.PaymentMethodActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.MerchantBuyRequestModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BuyTest extends AppTest {
    private static final String ME = "09121234567", RIGHTEL = "09201234567";
    /**
     * TOKEN is the token field, which reuses the id user_profile_edit_phone_number; PAY is the
     * single pay control for both token and merchant modes.
     */
    private static final int TOKEN = R.id.user_profile_edit_phone_number, PAY = R.id.entry_info_ripple_pay;
    /**
     * Static because openBuy is static; it holds the latest opened screen's controller for pause
     * and resume.
     */
    private static ActivityController<BuyActivity> controller;

    @Test
    public void scannedCodeIsDialled() throws Exception {
        BuyActivity buy = openBuy(ME);
        scan(buy, "*780*5*1001#");
        Intent dial = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The '#' of the scanned code is encoded as %23 in the tel: Uri, and the QR image is back
        // on screen afterwards.
        assertEquals("tel:*780*5*1001%23", dial.getData().toString());
        assertNotNull(buy.findViewById(R.id.buy_qr_reader));
    }

    @Test
    public void scannerStartsItsCameraAgainOnReturn() throws Exception {
        BuyActivity buy = openBuy(ME);
        tap(buy, R.id.buy_qr_reader);
        ViewGroup scanner = (ViewGroup) ((ViewGroup) buy.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil(() -> scanner.getChildCount() > 0);
        // A different first child after pause().resume() proves the camera was started again.
        View preview = scanner.getChildAt(0); // each started camera gets a new preview
        controller.pause().resume();
        waitUntil(() -> scanner.getChildAt(0) != preview);
    }

    @Test
    public void tokenIsCalled() throws Exception {
        BuyActivity buy = openBuy(ME);
        tap(buy, R.id.buy_ripple_token);
        type(buy, TOKEN, "12345");
        tap(buy, PAY);
        Intent call = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Token 12345 is wrapped as *700*12345# and placed with ACTION_CALL, not merely offered
        // for dialling.
        assertEquals("tel:*700*12345%23", call.getData().toString());
    }

    @Test
    public void merchantPurchaseReachesPayment() throws Exception {
        BuyActivity buy = openBuy(ME);
        tap(buy, R.id.buy_ripple_entry_information);
        tap(buy, R.id.entry_info_ly_acceptor_name);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lstItems);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the second of the three merchants, whose title and code 1002 then fill the
        // screen.
        list.performItemClick(null, 1, 1);
        assertEquals("کافه کتاب", text(buy, R.id.entry_info_txt_acceptor_name));
        assertEquals("1002", text(buy, R.id.entry_info_txt_acceptor_code));
        type(buy, R.id.edit_price_edit_text, "50000");
        tap(buy, PAY);
        Intent pay = nextActivity(buy, PaymentMethodActivity.class);
        assertEquals("Buy", pay.getStringExtra("payment_for"));
        // The payment type text is built from the chosen merchant's title.
        assertEquals("خرید از کافه کتاب", pay.getStringExtra("payment_type"));
        MerchantBuyRequestModel model = QuanorenApplication.buyConfigurationToPay;
        assertEquals("1002", model.code);
        assertEquals("کافه کتاب", model.merchantTitle);
        assertEquals(50000, model.priceAmmount);
    }

    @Test
    public void refusesNonUssdScanEmptyTokenAndNoMerchant() throws Exception {
        BuyActivity buy = openBuy(ME);
        // A web address is not a USSD code, so a dialog shows and no activity is started.
        scan(buy, "http://shop/1001");
        assertEquals("فرمت دریافتی در قالب کد USSD معتبر نیست", message());
        assertNull(shadowOf(buy).getNextStartedActivity());
        tap(buy, R.id.buy_qr_reader);
        // With the scanner open, back closes only the scanner; the screen stays, with its QR image
        // in place.
        buy.onBackPressed();
        advance(500);
        assertFalse(buy.isFinishing());
        assertNotNull(buy.findViewById(R.id.buy_qr_reader));

        tap(buy, R.id.buy_ripple_token);
        tap(buy, PAY);
        TextView token = buy.findViewById(TOKEN);
        assertEquals("لطفا توکن را برای خرید وارد نمایید", token.getHint().toString());
        // An empty token is flagged through the field's hint, drawn in main_color, rather than by
        // a dialog.
        assertEquals(buy.getResources().getColor(R.color.main_color), token.getCurrentHintTextColor());
        type(buy, TOKEN, "12345");
        tap(buy, R.id.riple_token_clear);
        assertEquals("", text(buy, TOKEN));

        tap(buy, R.id.buy_ripple_entry_information);
        type(buy, R.id.edit_price_edit_text, "50000");
        tap(buy, PAY);
        assertEquals("لطفا نام یا کد پذیرنده را انتخاب نمایید", message());
        // With no merchant chosen, the dialog shows and no model is stored, so
        // buyConfigurationToPay stays null.
        assertNull(QuanorenApplication.buyConfigurationToPay);
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void otherOperatorsNeedTheNetwork() throws Exception {
        BuyActivity buy = openBuy(RIGHTEL);
        String needNet = buy.getString(R.string.pay_need_net);
        scan(buy, "*780*5*1001#");
        assertEquals(needNet, message());
        // Cleared so that the second message() reads the dialog from the token step, not the one
        // left by the scan.
        ShadowDialog.reset();
        tap(buy, R.id.buy_ripple_token);
        type(buy, TOKEN, "12345");
        tap(buy, PAY);
        assertEquals(needNet, message());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    private static BuyActivity openBuy(String mobile) throws Exception {
        MainTest main = signIn(mobile);
        tap(main, R.id.img_buy);
        controller = Robolectric.buildActivity(BuyActivity.class, nextActivity(main, BuyActivity.class)).setup();
        BuyActivity buy = controller.get();
        // Lets work posted during setup finish before a test starts tapping.
        advance(500);
        return buy;
    }

    /** The QR image opens the full-screen scanner, which hands what it reads to the screen. */
    private static void scan(BuyActivity buy, String text) {
        tap(buy, R.id.buy_qr_reader);
        // The scanner replaces the content view's first child; this is checked before the result
        // is handed in.
        assertTrue(((ViewGroup) buy.findViewById(android.R.id.content)).getChildAt(0) instanceof ZXingScannerView);
        buy.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        advance(500);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_description)).getText().toString();
    }

    private static String text(BuyActivity buy, int id) {
        return ((TextView) buy.findViewById(id)).getText().toString();
    }
}
