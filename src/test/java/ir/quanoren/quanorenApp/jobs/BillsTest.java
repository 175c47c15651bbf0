package ir.quanoren.quanorenApp.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ir.quanoren.quanorenApp.Activity.ContactListActivity;
import ir.quanoren.quanorenApp.Activity.FavoriteListActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.PayBillsMainActivity;
import ir.quanoren.quanorenApp.Activity.PayIdenticalBillsPaymentActivity;
import ir.quanoren.quanorenApp.Activity.PaymentMethodActivity;
import ir.quanoren.quanorenApp.Activity.SaveBillsActivity;
import ir.quanoren.quanorenApp.Activity.ScannerActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.BillWithIdConfigToPay;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.MCIBillRequestModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.SelectUser;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BillsTest extends AppTest {
    private static final String USER = "09121234567";
    /**
     * Kept so that tests can pause and resume the bills screen around another activity they build.
     */
    private ActivityController<PayBillsMainActivity> controller;
    private PayBillsMainActivity bills;

    /** Signs in and opens the bills screen from the main menu's icon; withId picks the bill-id tab. */
    private void openBills(boolean withId) throws Exception {
        MainTest main = signIn(USER);
        tap(main, R.id.img_pay_bills);
        // Built from the intent that the main screen started, so the bills screen gets the same
        // extras it would get in the app.
        controller = Robolectric.buildActivity(PayBillsMainActivity.class, nextActivity(main, PayBillsMainActivity.class)).setup();
        bills = controller.get();
        if (withId) {
            tap(bills, R.id.pay_bills_ripple_pay_bills);
        }
    }

    /** A view of the visible tab's fragment (the two fragments share some ids). */
    private View view(int id) {
        // Both fragments stay in the layout and share ids such as pay_bill_txt_price_end_term, so
        // a lookup on the whole activity could reach the hidden tab. The search is narrowed to
        // whichever container is VISIBLE, with the MCI one checked first.
        int tab = bills.findViewById(R.id.ly_mci_fragments).getVisibility() == View.VISIBLE ? R.id.ly_mci_fragments : R.id.ly_scanner_fragments;
        return bills.findViewById(tab).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void typeIn(int id, String text) {
        ((TextView) view(id)).setText(text);
        // Each change is followed by 500 ms on the looper so that watchers and posted work settle
        // before the next step.
        advance(500);
    }

    private void click(int id) {
        view(id).performClick();
        advance(500);
    }



    /**
     * Types the bill id, then the payment id, then presses continue, as a user would. The server's
     * reply may still be pending when this returns, so callers wait for it or read an immediate
     * dialog.
     */
    private void inquire(String billId, String paymentId) {
        typeIn(R.id.txt_bill_id, billId);
        typeIn(R.id.txt_bill_pay_id, paymentId);
        click(R.id.bills_whit_id_btn_countinue);
    }

    @Test
    public void mciBillPaysChosenTerm() throws Exception {
        openBills(false);
        click(R.id.mobile_controller_lay_my_number);
        click(R.id.pay_bills_btn_resume);
        waitUntil(() -> text(R.id.pay_bill_txt_price_mid_term).equals(SharedSpace.formatPrice(85000)));
        assertEquals(SharedSpace.formatPrice(230000), text(R.id.pay_bill_txt_price_end_term));
        // Picking the end term makes the model carry its full amount, so priceAmount is 230000 and
        // billPeriodType is "fullterm".
        click(R.id.imageView_end_term);
        click(R.id.pay_bills_btn_pay);
        Intent pay = nextActivity(bills, PaymentMethodActivity.class);
        assertEquals("Bill", pay.getStringExtra("payment_for"));
        MCIBillRequestModel bill = QuanorenApplication.billConfigToPay;
        assertEquals(USER, bill.mobileNumber);
        assertEquals(230000, bill.priceAmount);
        assertEquals("fullterm", bill.billPeriodType);
    }

    @Test
    public void mciNumberFromFavoritesAndContacts() throws Exception {
        openBills(false);
        click(R.id.mobile_controller_lay_choose_from_favorites);
        Intent favorites = nextActivity(bills, FavoriteListActivity.class);
        assertEquals("Bill", favorites.getStringExtra("sim_charge_favorites"));
        // Pausing the bills screen before the favorite is chosen, and resuming it afterwards,
        // mirrors a return from the list; that is when the chosen number appears in the field.
        controller.pause();
        FavoriteSimCardModel favorite = new FavoriteSimCardModel();
        favorite.favorite_num = "09197654321";
        Robolectric.buildActivity(FavoriteListActivity.class, favorites).setup().get().onFavoriteSimCardSelected(favorite);
        controller.resume();
        assertEquals("09197654321", text(R.id.mobile_controller_edit_number_mobile));
        click(R.id.mobile_controller_lay_choose_from_contacts);
        Intent contacts = nextActivity(bills, ContactListActivity.class);
        assertEquals("Bill", contacts.getStringExtra("type"));
        controller.pause();
        SelectUser contact = new SelectUser();
        contact.setName("مریم");
        contact.setPhone("0912 123 4567");
        Robolectric.buildActivity(ContactListActivity.class, contacts).setup().get().onContactSelectedToView(contact);
        controller.resume();
        // The contact's phone "0912 123 4567" comes back as "09121234567", with the spaces
        // dropped, which equals USER.
        assertEquals(USER, text(R.id.mobile_controller_edit_number_mobile));
        click(R.id.pay_bills_btn_resume);
        waitUntil(() -> text(R.id.pay_bill_txt_price_mid_term).equals(SharedSpace.formatPrice(85000)));
        // With isExit set, the next resume finishes the screen, as the assertion after
        // pause().resume() checks.
        QuanorenApplication.isExit = true;
        controller.pause().resume();
        assertTrue(bills.isFinishing());
    }

    @Test
    public void mciBillErrors() throws Exception {
        openBills(false);
        // A four-digit number is refused before any request, so its dialog is read at once. The
        // next number gets no bill from the server and needs a wait. The third loads a bill, but
        // paying with no term chosen is refused.
        typeIn(R.id.mobile_controller_edit_number_mobile, "0912");
        click(R.id.pay_bills_btn_resume);
        assertEquals("یک شماره تلفن معتبر وارد نمایید", dialogText(R.id.txt_description));
        typeIn(R.id.mobile_controller_edit_number_mobile, "09125550000");
        click(R.id.pay_bills_btn_resume);
        waitUntil(() -> "قبضی برای این شماره یافت نشد".equals(dialogText(R.id.txt_description)));
        typeIn(R.id.mobile_controller_edit_number_mobile, "09197654321");
        click(R.id.pay_bills_btn_resume);
        waitUntil(() -> view(R.id.pay_bills_btn_pay).getVisibility() == View.VISIBLE);
        click(R.id.pay_bills_btn_pay);
        assertEquals("یکی از قبض های میان دوره یا پایان دوره را انتخاب نمایید", dialogText(R.id.txt_description));
    }

    @Test
    public void mciBillOfflineShowsTermsWithoutAmounts() throws Exception {
        openBills(false);
        // A bill loaded online for another number is not the new number's.
        click(R.id.mobile_controller_lay_my_number);
        click(R.id.pay_bills_btn_resume);
        waitUntil(() -> text(R.id.pay_bill_txt_price_mid_term).equals(SharedSpace.formatPrice(85000)));
        // Going offline only after USER's bill has loaded lets the second lookup show that the
        // earlier bill is not reused for the new number.
        offline();
        typeIn(R.id.mobile_controller_edit_number_mobile, "09197654321");
        click(R.id.pay_bills_btn_resume);
        // Offline, the term choices stay visible while the price text is GONE. The chosen mid term
        // goes to payment with priceAmount 0.
        assertEquals(View.VISIBLE, view(R.id.lay_fragment_mci_bill_mid_ful_term_prices).getVisibility());
        assertEquals(View.GONE, view(R.id.pay_bill_txt_price_mid_term).getVisibility());
        click(R.id.img_mid_term);
        click(R.id.pay_bills_btn_pay);
        assertEquals("Bill", nextActivity(bills, PaymentMethodActivity.class).getStringExtra("payment_for"));
        assertEquals("midterm", QuanorenApplication.billConfigToPay.billPeriodType);
        assertEquals(0, QuanorenApplication.billConfigToPay.priceAmount);
    }

    @Test
    public void billWithIdPaysInquiredAmount() throws Exception {
        openBills(true);
        inquire("9876543210123", "120034567");
        waitUntil(() -> text(R.id.txt_pay_bill_with_id_title).equals("برق"));
        assertEquals(SharedSpace.formatPrice(1200000), text(R.id.pay_bill_txt_price_end_term));
        // The company's logo comes from the stand-in (/logo/electric); once it is shown, the
        // screen saves it and names it in the view's tag, even after a collection (the loader
        // holds its target weakly). The loader hands results over 200 ms apart on the looper clock.
        System.gc();
        waitUntil(() -> {
            // Each poll moves the looper clock 200 ms, so the loader's next hand-over can run
            // before the tag is checked.
            advance(200);
            return "electric".equals(view(R.id.img_pay_bill_with_id_company_logo).getTag());
        });
        click(R.id.bills_whit_id_btn_pay);
        assertEquals("BillWithId", nextActivity(bills, PaymentMethodActivity.class).getStringExtra("payment_for"));
        BillWithIdConfigToPay bill = QuanorenApplication.billWithIdCoinfigToPay;
        assertEquals("9876543210123", bill.billId);
        assertEquals("120034567", bill.paymentId);
        assertEquals(1200000, bill.priceToPay);
        // The clear control empties the bill id, the payment id and the company title together.
        click(R.id.iv_pay_clear_1);
        assertEquals("", text(R.id.txt_bill_id) + text(R.id.txt_bill_pay_id) + text(R.id.txt_pay_bill_with_id_title));
        // Another bill's ids are inquired before paying, not paid with the first bill's amount.
        typeIn(R.id.txt_bill_id, "1234567809013");
        typeIn(R.id.txt_bill_pay_id, "45000000");
        // Pressing pay with freshly typed ids, before any inquiry, draws a dialog instead of
        // paying the earlier 1200000. Once continue has loaded the second bill, 450000 is paid.
        click(R.id.bills_whit_id_btn_pay);
        assertEquals("اطلاعات معتبر نیستند", dialogText(R.id.txt_description));
        click(R.id.bills_whit_id_btn_countinue);
        waitUntil(() -> text(R.id.txt_pay_bill_with_id_title).equals("آب"));
        click(R.id.bills_whit_id_btn_pay);
        nextActivity(bills, PaymentMethodActivity.class);
        assertEquals(450000, QuanorenApplication.billWithIdCoinfigToPay.priceToPay);
    }

    @Test
    public void billWithIdErrors() throws Exception {
        openBills(true);
        // An empty bill id, a 5-digit bill id and then a 5-digit payment id each draw their own
        // dialog without waiting. The last pair reaches the server, which names no issuing
        // company, and continue stays visible for a retry.
        inquire("", "120034567");
        assertEquals("ابتدا اطلاعات قبض را وارد نمائید", dialogText(R.id.txt_description));
        inquire("12345", "120034567");
        assertEquals("شناسه ی قبض باید بین 6 تا 13 رقم باشد.", dialogText(R.id.txt_description));
        inquire("9876543210123", "12345");
        assertEquals("شناسه ی پرداخت باید بین 6 تا 13 رقم باشد باشد.", dialogText(R.id.txt_description));
        inquire("9876543210173", "120034567");
        waitUntil(() -> "شرکت صادر کننده قبض شناخته نشد".equals(dialogText(R.id.txt_description)));
        assertEquals(View.VISIBLE, view(R.id.bills_whit_id_btn_countinue).getVisibility());
    }

    @Test
    public void billWithIdOffline() throws Exception {
        openBills(true);
        offline();
        // Offline, one bill id is refused outright, while the other goes straight to payment
        // without an inquiry and carries both ids as typed.
        inquire("9876543210153", "120034567");
        assertEquals("امکان پرداخت برای این نوع قبض فراهم نیست.", dialogText(R.id.txt_description));
        inquire("1234567809053", "120034567");
        assertEquals("BillWithId", nextActivity(bills, PaymentMethodActivity.class).getStringExtra("payment_for"));
        assertEquals("1234567809053", QuanorenApplication.billWithIdCoinfigToPay.billId);
        assertEquals("120034567", QuanorenApplication.billWithIdCoinfigToPay.paymentId);
    }

    @Test
    public void scannedBarcodeFillsIdsAndInquires() throws Exception {
        openBills(true);
        click(R.id.lay_pay_bill_with_id_barcode_reader);
        Intent scan = nextActivity(bills, ScannerActivity.class);
        controller.pause();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // The 26-character code splits into its first 13 characters as the bill id "9876543210123"
        // and the remaining 13 as the payment id "0000120034567", with the leading zeros kept. On
        // resume, the bills screen inquires with them and shows the same title and 1200000 as the
        // typed inquiry.
        scanner.handleResult(new Result("98765432101230000120034567", null, null, BarcodeFormat.CODE_128));
        assertTrue(scanner.isFinishing());
        controller.resume();
        waitUntil(() -> text(R.id.txt_pay_bill_with_id_title).equals("برق"));
        assertEquals("9876543210123", text(R.id.txt_bill_id));
        assertEquals("0000120034567", text(R.id.txt_bill_pay_id));
        assertEquals(SharedSpace.formatPrice(1200000), text(R.id.pay_bill_txt_price_end_term));
    }

    @Test
    public void savedBillPickedBack() throws Exception {
        openBills(true);
        click(R.id.img_star);
        Intent star = nextActivity(bills, SaveBillsActivity.class);
        SaveBillsActivity save = Robolectric.buildActivity(SaveBillsActivity.class, star).setup().get();
        // Saving with empty fields draws a dialog. Saving the same id a second time only shows a
        // toast, so the list still holds a single row.
        tap(save, R.id.save_bills_ripplejegister_id);
        assertEquals("لطفا تمامی اطلاعات را وارد کنید.", dialogText(R.id.txt_description));
        type(save, R.id.save_bills_edit_name, "خانه");
        type(save, R.id.save_bills_edit_id, "9876543210123");
        tap(save, R.id.save_bills_ripplejegister_id);
        tap(save, R.id.save_bills_ripplejegister_id);
        assertEquals("شناسه ی قبض مورد نظر تکراری می باشد...", ShadowToast.getTextOfLatestToast());
        ListView list = save.findViewById(R.id.save_bills_lst_adsl);
        assertEquals(1, list.getAdapter().getCount());
        // The list gets its row views only after the looper runs, so getChildAt(0) comes after
        // advance(100).
        advance(100);
        View row = list.getChildAt(0);
        assertEquals("خانه", ((TextView) row.findViewById(R.id.lst_items_txt_bills_name)).getText().toString());
        row.performClick();
        assertTrue(save.isFinishing());
        // Hands the saved-bills result back to the bills screen, as for the activity the star
        // started, which fills the bill id field.
        shadowOf(bills).receiveResult(star, Activity.RESULT_OK, shadowOf(save).getResultIntent());
        assertEquals("9876543210123", text(R.id.txt_bill_id));
    }

    @Test
    public void identicalBillsScreen() throws Exception {
        signIn(USER);
        MCIBillRequestModel bill = new MCIBillRequestModel();
        QuanorenApplication.billConfigToPay = bill;
        // Built with no intent after billConfigToPay is set; assertSame then checks that paying
        // passes on that very model object.
        PayIdenticalBillsPaymentActivity screen = Robolectric.buildActivity(PayIdenticalBillsPaymentActivity.class).setup().get();
        tap(screen, R.id.pay_mci_bills_rippleView_adding_new_bills);
        nextActivity(screen, PayBillsMainActivity.class);
        tap(screen, R.id.pay_mci_bills_btn_pay);
        assertEquals("Bill", nextActivity(screen, PaymentMethodActivity.class).getStringExtra("payment_for"));
        assertSame(bill, QuanorenApplication.billConfigToPay);
    }
}
