/*
 * Drives the transaction-history screens end to end, after real payment requests have been sent to
 * the test server for a fixed user. Each test signs in, creates payments through the two static
 * request helpers, then opens the list through open(), which stores the controller that filter()
 * pauses and apply() resumes. Row views, adapter items and resource ids of drawables are read
 * through small helpers, and pull() fakes a swipe gesture on the refresh layout. Filtering runs as
 * a round trip: the filter screen is built from the intent the list started, and its result intent
 * is handed back to the list.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;

import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.TransactionActivity;
import ir.quanoren.quanorenApp.Activity.TransactionDetailActivity;
import ir.quanoren.quanorenApp.Activity.TransactionFilterActivity;
import ir.quanoren.quanorenApp.Activity.TransactionResultActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.PaySimChargeModel;
import ir.quanoren.quanorenApp.Model.PayWalletModel;
import ir.quanoren.quanorenApp.Model.TransactionItemModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.persioncalendar.PersianCalendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TransactionsTest extends AppTest {
    /**
     * One number is used both for signing in and for the payment requests, so the list shows
     * exactly the payments these tests make.
     */
    private static final String USER = "09121234567";
    /**
     * Holds the most recently opened list; filter() and apply() pause and resume it, so they act
     * on whichever list open() built last.
     */
    private ActivityController<TransactionActivity> controller;

    /** Payments by the app's own requests: a SIM top-up from the wallet (settled), a cash-in left at the gateway. */
    private static String walletTopup(long amount) throws Exception {
        // execute() runs the call synchronously, so the payment exists on the server before any
        // list is opened; a null body would throw here instead of later.
        PaySimChargeModel m = new PaySimChargeModel();
        m.mobileNumber = USER;
        m.priceAmmountToPay = amount;
        m.paymentType = "2";
        m.walletPassword = "1234";
        return new RetroAdapter().getTService().requestTopupSimCharge(m).execute().body().paymentCode;
    }

    /**
     * Payment type "1" carries no wallet password; the tests expect this payment to show the
     * bank-card icon and the unselected mark.
     */
    private static String gatewayCashin(long amount) throws Exception {
        PayWalletModel m = new PayWalletModel();
        m.mobileNumber = USER;
        m.priceAmmount = amount;
        m.paymentType = "1";
        return new RetroAdapter().getTService().requestWalletCharge(m).execute().body().paymentCode;
    }

    private TransactionActivity open(MainTest main) throws Exception {
        // setup() takes the activity through create, start and resume; the wait covers the list
        // loading its rows asynchronously before it is shown.
        Intent intent = corner(main, 4, TransactionActivity.class);
        controller = Robolectric.buildActivity(TransactionActivity.class, intent).setup();
        TransactionActivity list = controller.get();
        waitUntil(() -> rows(list).getVisibility() == View.VISIBLE);
        return list;
    }

    private static ListView rows(Activity list) {
        return list.findViewById(R.id.transaction_lst);
    }

    private static View row(TransactionActivity list, int i) {
        ListView lv = rows(list);
        // Without a measure and layout the ListView creates no child views and getChildAt returns
        // null; the 4000 px height leaves room for every row these tests create.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 4000);
        return lv.getChildAt(i);
    }

    private static String code(TransactionActivity list, int i) {
        // Reads the adapter's model instead of a view, so it works for rows that were never laid
        // out.
        return ((TransactionItemModel) rows(list).getAdapter().getItem(i)).paymentCode;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int image(View v, int id) {
        // The shadow records which resource the drawable was built from, so the result compares
        // directly with R.drawable ids.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private TransactionFilterActivity filter(TransactionActivity list) throws Exception {
        tap(list, R.id.img_transaction_filter);
        // The list pauses while the filter screen is in front, as it would on a device; apply()
        // resumes it.
        Intent intent = nextActivity(list, TransactionFilterActivity.class);
        controller.pause();
        return Robolectric.buildActivity(TransactionFilterActivity.class, intent).setup().get();
    }

    private Intent apply(TransactionActivity list, TransactionFilterActivity filter) throws Exception {
        tap(filter, R.id.filter_ripple_set_filter);
        // Tapping the set-filter row must finish the filter screen; its result intent is then
        // delivered to the list by hand, because the two activities are built separately.
        assertTrue(filter.isFinishing());
        Intent result = shadowOf(filter).getResultIntent();
        shadowOf(list).receiveResult(filter.getIntent(), Activity.RESULT_OK, result);
        // Resuming after the result lets the list reload with the new filters before the wait sees
        // it shown again.
        controller.resume();
        waitUntil(() -> rows(list).getVisibility() == View.VISIBLE);
        return result;
    }

    private static void pick(Activity filter, int rowId, int item) {
        tap(filter, rowId);
        // The tapped row opens a chooser dialog; performItemClick with a null view picks by
        // position alone.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lstItems);
        items.performItemClick(null, item, 0);
    }

    /** A pull down from the top, or up from the bottom. */
    private static void pull(TransactionActivity list, SwipyRefreshLayoutDirection from) throws Exception {
        View layout = list.findViewById(R.id.lay_pullrefresh);
        if (from == SwipyRefreshLayoutDirection.BOTTOM) {
            // A pull up only counts when the list is already at its end, so the last row is
            // selected and the UI clock advanced first.
            rows(list).setSelection(rows(list).getCount() - 1); // scrolled down to the last row first
            advance(100);
        }
        long t = 0;
        // A top pull starts at y=20 and moves 20 px down each step, ending at 20+18*20=380; a
        // bottom pull mirrors it from 380 down to 20, with event times 10 ms apart.
        int start = from == SwipyRefreshLayoutDirection.TOP ? 20 : 380, step = from == SwipyRefreshLayoutDirection.TOP ? 20 : -20;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, start, 0));
        for (int i = 1; i <= 18; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 160, start + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 160, start + 18 * step, 0));
        // The gesture alone must start the spinner; only then is the listener called directly.
        assertTrue(((SwipyRefreshLayout) layout).isRefreshing());
        // Robolectric never ends the spinner's animation, whose end reports the pull: report it.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        // The listener is held in a private field, read here through reflection.
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(from);
    }

    @Test
    public void listsTheUsersPayments() throws Exception {
        MainTest main = signIn(USER);
        walletTopup(20000);
        gatewayCashin(50000);
        // Payments are made before the list opens, so its first load already holds both.
        TransactionActivity list = open(main);

        assertEquals("تراکنش ها", text(list, R.id.toolbar_txt_tittle));
        assertEquals(2, rows(list).getAdapter().getCount());
        // Rows run newest first: the cash-in made second is row 0.
        View newest = row(list, 0), older = row(list, 1);
        assertEquals("50,000ریال شارژ کیف پول", text(newest, R.id.transaction_txt_price));
        assertEquals(R.drawable.banck_card, image(newest, R.id.img_transaction_item_payment_type_image));
        assertEquals(R.drawable.transaction_unselect, image(newest, R.id.img_selection));
        assertEquals("20,000ریال شارژ سیم کارت", text(older, R.id.transaction_txt_price));
        assertEquals(R.drawable.wallet, image(older, R.id.img_transaction_item_payment_type_image));
        assertEquals(R.drawable.transaction_select, image(older, R.id.img_selection));
        // Only the shape of the date and time is checked, because both come from the moment the
        // payment was made.
        assertTrue(text(older, R.id.transaction_txt_date).matches("\\d{4}/\\d{2}/\\d{2}"));
        assertTrue(text(older, R.id.transaction_txt_time).matches("\\d{2}:\\d{2}"));
    }

    @Test
    public void aPullLoadsTheNextOrPreviousPageInPlaceOfTheRows() throws Exception {
        MainTest main = signIn(USER);
        String oldest = walletTopup(1000);
        // Eleven payments in all, one more than the first page holds.
        for (int i = 2; i <= 11; i++) {
            walletTopup(i * 1000);
        }
        TransactionActivity list = open(main);
        // The first page holds 10 rows, so the oldest payment is left out.
        assertEquals(10, rows(list).getAdapter().getCount());

        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        // A pull from the bottom replaces the rows with the next page, which holds only the
        // eleventh and oldest payment.
        waitUntil(() -> rows(list).getAdapter().getCount() == 1);
        assertEquals(oldest, code(list, 0));

        pull(list, SwipyRefreshLayoutDirection.BOTTOM);
        // A page past the end comes back empty, and the list then shows its empty-state text.
        waitUntil(() -> rows(list).getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_empty_list).getVisibility());

        pull(list, SwipyRefreshLayoutDirection.TOP);
        // A pull from the top steps back one page, to the page with the oldest payment.
        waitUntil(() -> rows(list).getAdapter().getCount() == 1);
        assertEquals(oldest, code(list, 0));
    }

    @Test
    public void filtersByTypeStatusDateAndAmountThenClearsThem() throws Exception {
        MainTest main = signIn(USER);
        String topup = walletTopup(10000);
        walletTopup(30000);
        gatewayCashin(10000);
        TransactionActivity list = open(main);
        // Three payments, and only the 10,000 top-up matches all four filters set below.
        assertEquals(3, rows(list).getAdapter().getCount());

        TransactionFilterActivity filter = filter(list);
        // Position 0 in each chooser gives the SIM top-up type and the successful status.
        pick(filter, R.id.filter_rel_type_of_transaction, 0);
        pick(filter, R.id.filter_rel_status, 0);
        assertEquals("شارژ سیم کارت", text(filter, R.id.txt_transaction_type));
        assertEquals("موفق", text(filter, R.id.txt_status));
        tap(filter, R.id.filter_rel_date);
        // Confirming the date dialog without turning a wheel keeps its starting date, expected to
        // be today in the Persian calendar.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_confirmation).performClick();
        advance(500);
        PersianCalendar today = new PersianCalendar();
        // Locale.US keeps the digits ASCII, whatever the device locale.
        String date = String.format(Locale.US, "%04d/%02d/%02d",
                today.getPersianYear(), today.getPersianMonth(), today.getPersianDay());
        assertEquals(date, text(filter, R.id.txt_date));
        type(filter, R.id.edit_amount, "10000");
        // The amount field shows digit grouping while the result extra keeps the raw digits.
        assertEquals("10,000", text(filter, R.id.edit_amount));
        Intent result = apply(list, filter);
        // The four extras are joined with spaces so one assertion checks them all, e.g. "10000
        // topup success 1403/05/12".
        assertEquals("10000 topup success " + date, result.getStringExtra("filterAmount") + " "
                + result.getStringExtra("filterTransactionType") + " " + result.getStringExtra("filterStatus") + " " + result.getStringExtra("filterDate"));
        assertEquals(1, rows(list).getAdapter().getCount());
        assertEquals(topup, code(list, 0));

        // Back again with the filters set; another year on the date wheel finds nothing.
        filter = filter(list);
        assertEquals("شارژ سیم کارت", text(filter, R.id.txt_transaction_type));
        assertEquals("10,000", text(filter, R.id.edit_amount));
        tap(filter, R.id.filter_rel_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year wheel is the first child of the date picker.
        NumberPicker year = (NumberPicker) ((ViewGroup) picker.findViewById(R.id.profile_edit_date_picker)).getChildAt(0);
        year.setValue(today.getPersianYear() - 1);
        // setValue does not call the change listener, so the test calls it itself with the old and
        // new year.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, today.getPersianYear(), today.getPersianYear() - 1);
        picker.findViewById(R.id.dialog_txt_confirmation).performClick();
        advance(500);
        // substring(4) keeps "/MM/DD" from today's date, so only the year moves back one.
        assertEquals((today.getPersianYear() - 1) + date.substring(4), apply(list, filter).getStringExtra("filterDate"));
        assertEquals(0, rows(list).getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_empty_list).getVisibility());

        // Each delete icon clears its filter.
        filter = filter(list);
        tap(filter, R.id.trans_type_img_delete);
        tap(filter, R.id.trans_status_img_delete);
        tap(filter, R.id.trans_date_img_delete);
        tap(filter, R.id.trans_amount_img_delete);
        result = apply(list, filter);
        // Cleared filters come back as an empty amount and date and as null type and status: "" +
        // " " + null + " " + null + " " + "" gives " null null ".
        assertEquals(" null null ", result.getStringExtra("filterAmount") + " " + result.getStringExtra("filterTransactionType")
                + " " + result.getStringExtra("filterStatus") + " " + result.getStringExtra("filterDate"));
        assertEquals(3, rows(list).getAdapter().getCount());
        // With every filter cleared all three payments return and the empty-state text is hidden
        // again.
        assertEquals(View.GONE, list.findViewById(R.id.txt_empty_list).getVisibility());
    }

    @Test
    public void aTapTracksThePaymentAndOpensItsResult() throws Exception {
        MainTest main = signIn(USER);
        String code = walletTopup(20000);
        TransactionActivity list = open(main);

        // The only row is the wallet top-up, which the wallet settled at once.
        row(list, 0).performClick();
        Intent result = nextActivity(list, TransactionResultActivity.class);
        // The result screen is told not to clear on back, since the user came from the list.
        assertFalse(result.getBooleanExtra("clear_on_back", true));
        // The tracked payment is left in a static on the application class, which the result
        // screen reads.
        assertEquals(code, QuanorenApplication.latestTransactionResultOfPayment.paymentCode);
        assertEquals("SUPPLY_SUCCESS", QuanorenApplication.latestTransactionResultOfPayment.paymentState);
        assertEquals(20000, QuanorenApplication.latestTransactionResultOfPayment.priceAmmount);
    }

    @Test
    public void deletesOneAfterConfirmationAndCancelClosesTheList() throws Exception {
        MainTest main = signIn(USER);
        String kept = walletTopup(20000);
        gatewayCashin(50000);
        TransactionActivity list = open(main);

        // Row 0 is the newer cash-in, so deleting it leaves the top-up.
        row(list, 0).findViewById(R.id.iv_trans_cell_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("آیا از حذف مطمئن هستید؟", text(confirm.getWindow().getDecorView(), R.id.txt_dlg_description));
        confirm.findViewById(R.id.rv_dlg_ok).performClick();
        advance(500);
        // The row count drops only after the server answers the delete.
        waitUntil(() -> rows(list).getAdapter().getCount() == 1);
        assertEquals(kept, code(list, 0));

        list.finish();
        // A fresh list still shows one row, so the delete reached the server and was not only
        // removed from the adapter.
        TransactionActivity again = open(main);
        assertEquals(1, rows(again).getAdapter().getCount());
        assertEquals(kept, code(again, 0));

        row(again, 0).findViewById(R.id.iv_trans_cell_delete).performClick();
        // Cancelling the confirmation closes the whole list screen rather than just the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rv_dlg_cancel).performClick();
        advance(500);
        assertTrue(again.isFinishing());
        // After the cancel a new list still has its row, so nothing was deleted.
        assertEquals(1, rows(open(main)).getAdapter().getCount());
    }

    @Test
    public void detailScreenShowsItsLayoutAndTitle() throws Exception {
        MainTest main = signIn(USER);
        // Built straight from an intent with no extras, so only the layout and title are checked.
        TransactionDetailActivity detail = Robolectric.buildActivity(TransactionDetailActivity.class,
                new Intent(main, TransactionDetailActivity.class)).setup().get();
        assertEquals("جزئیات تراکنش", text(detail, R.id.toolbar_txt_tittle));
        assertNotNull(detail.findViewById(R.id.detail_txt_refrence_number));
    }

    /**
     * Activity overload of text(): looks the id up in the window's decor view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
