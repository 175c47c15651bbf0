/*
 * Tests the charity screen: it is opened from the main screen, shows its categories as tabs of a
 * ViewPager, opens an amount dialog for a tapped item, and hands the item off to the payment
 * screen. openCharity stores its controller in the static field, which the recreate test rebuilds
 * from. The list helper switches the pager to a page and reads the list inside that page's
 * fragment, and titles and pick both build on it. The chosen item and its amount reach payment
 * through QuanorenApplication.currentCharityItemsSelected.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ir.quanoren.quanorenApp.Activity.CharityActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.PaymentMethodActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.CharityItem;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CharityTest extends AppTest {
    /**
     * AMOUNT is the amount dialog's price field and OK its confirm button.
     */
    private static final int AMOUNT = R.id.edit_price_edit_text, OK = R.id.dialog_entry_info_btn_confirmation;

    @Test
    public void donationReachesPayment() throws Exception {
        CharityActivity charity = openCharity();
        TabLayout tabs = charity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The tab selected on opening is not tab 0.
        assertEquals("کمک به نیازمندان", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals("درمان", tabs.getTabAt(0).getText().toString());
        // titles formats rows like List.toString, so a whole category compares as one string.
        assertEquals("[درمان بیماران خاص]", titles(charity, 0));
        assertEquals("[اطعام نیازمندان, جهیزیه نوعروسان]", titles(charity, 2));

        // Picks the second item of the third category.
        Dialog amount = pick(charity, 2, 1);
        ((TextView) amount.findViewById(AMOUNT)).setText("20000");
        amount.findViewById(OK).performClick();
        advance(500);
        Intent pay = nextActivity(charity, PaymentMethodActivity.class);
        assertEquals("Charity", pay.getStringExtra("payment_for"));
        assertEquals("پرداخت نیکوکاری", pay.getStringExtra("payment_type"));
        CharityItem item = QuanorenApplication.currentCharityItemsSelected;
        assertEquals("جهیزیه نوعروسان", item.title);
        assertEquals("2002", item.code);
        assertEquals(20000, item.priceToPay);
        // Once the amount is accepted, the dialog is closed.
        assertFalse(amount.isShowing());
    }

    @Test
    public void donationBelow1000RialsIsRefused() throws Exception {
        CharityActivity charity = openCharity();
        Dialog amount = pick(charity, 0, 0);
        ((TextView) amount.findViewById(AMOUNT)).setText("999");
        amount.findViewById(OK).performClick();
        advance(500);
        // 999 is below the 1000 minimum. The error appears in a new dialog while the amount dialog
        // stays open, no activity starts, and priceToPay is still 0.
        assertEquals("مبلغ را صحیح وارد نمایید. حداقل مبلغ می بایست 1000 ریال باشد.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_description)).getText().toString());
        assertTrue(amount.isShowing());
        assertNull(shadowOf(charity).getNextStartedActivity());
        assertEquals(0, QuanorenApplication.currentCharityItemsSelected.priceToPay);
    }

    @Test
    public void tabsKeepTheirItemsWhenTheScreenIsRecreated() throws Exception {
        openCharity();
        // recreate destroys the activity and builds a new one from its saved state, including the
        // fragment manager's fragments.
        CharityActivity charity = controller.recreate().get();
        advance(500);
        // the pager shows the fragments the fragment manager restored, under its own tags
        Fragment shown = charity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        ListView list = shown.getView().findViewById(R.id.charity_lst);
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Static so the static openCharity can set it; each test overwrites it.
     */
    private static ActivityController<CharityActivity> controller;

    private static CharityActivity openCharity() throws Exception {
        MainTest main = signIn("09121234567");
        tap(main, R.id.img_charity);
        controller = Robolectric.buildActivity(CharityActivity.class, nextActivity(main, CharityActivity.class)).setup();
        advance(500);
        return controller.get();
    }

    private static ListView list(CharityActivity charity, int page) {
        ViewPager pager = charity.findViewById(R.id.viewpager);
        // advance runs after the page switch so the page's fragment has a view before its list is
        // read.
        pager.setCurrentItem(page);
        advance(500);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.charity_lst);
    }

    /** The rows a category's tab shows. */
    private static String titles(CharityActivity charity, int page) {
        ListView list = list(charity, page);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.charity_txt_lst);
            // "[" goes before the first row and ", " before each later one. Rows a and b give "[a,
            // b]"; an empty list gives just "]".
            s.append(i == 0 ? "[" : ", ").append(row.getText());
        }
        return s.append("]").toString();
    }

    /** Taps an item of a category's list, which opens the amount dialog. */
    private static Dialog pick(CharityActivity charity, int page, int row) {
        ListView list = list(charity, page);
        // The click goes to a freshly built row view, which is expected to open the amount dialog
        // read next.
        list.getAdapter().getView(row, null, list).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
