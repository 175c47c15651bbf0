/*
 * Tests the contacts and favorites screens reached from the SIM charge, bill and wallet screens.
 * phoneContacts registers a contacts provider that ContactListActivity reads. The assertions check
 * each row's wallet mark and tick box, the favorites kept by PreferencesHelper, and the number
 * handed back to the charge screen. openCharge must run first, since contact() and the favorites
 * taps act on the charge screen it opens. A pick reaches the charge field when that screen's
 * controller is paused and resumed. Wallet marks come from a server check whose last date
 * PreferencesHelper keeps in JIRINGI_DATE.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ir.quanoren.quanorenApp.Activity.ChargeSimActivity;
import ir.quanoren.quanorenApp.Activity.ContactListActivity;
import ir.quanoren.quanorenApp.Activity.FavoriteListActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.PayBillsMainActivity;
import ir.quanoren.quanorenApp.Activity.WalletActivity;
import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static ir.quanoren.quanorenApp.R.id.*;
import static org.junit.Assert.*;

public class ContactsTest extends AppTest {
    private static final String ME = "09121234567";
    private ActivityController<ChargeSimActivity> controller;
    private ChargeSimActivity charge;

    @Test
    public void searchesContactsMarksWalletsAndPicksOneIntoTheNumber() throws Exception {
        // Numbers are given with dashes, spaces and a +98 prefix. Row 2 shows as +989197654321
        // with the spaces gone, and the picked first contact reaches the charge field as
        // 09201234567 without dashes.
        phoneContacts("رضا", "0920-123-4567", "سارا", "09351234567", "مریم", "+98 919 765 4321");
        openCharge();
        ContactListActivity contacts = open(contact());
        ListView list = contacts.findViewById(contact_lst);
        assertEquals(3, list.getAdapter().getCount());
        // Unmarked rows are INVISIBLE rather than GONE. Here the first and third rows carry the
        // wallet mark and the second does not.
        assertEquals(View.VISIBLE, mark(list, 0));
        assertEquals(View.INVISIBLE, mark(list, 1));
        assertEquals("+989197654321", text(row(list, 2), no));
        assertEquals(View.VISIBLE, mark(list, 2));

        // The search filters by digits of the number or by part of the name.
        type(contacts, txtSearchInContacts, "0935");
        assertEquals(1, list.getAdapter().getCount());
        type(contacts, txtSearchInContacts, "رض");
        assertEquals("رضا", text(row(list, 0), name));
        assertFalse(ticked(list, 0));
        // In this mode a row click does not tick the row; it closes the list and hands the number
        // back.
        row(list, 0).performClick();
        assertTrue(contacts.isFinishing());
        controller.pause().resume();
        assertEquals("09201234567", text(charge.findViewById(mobile_controller_edit_number_mobile)));
        waitUntil(() -> charge.findViewById(charge_sim_btn_pay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void ticksContactsIntoFavoritesFromTheFavoritesScreen() throws Exception {
        phoneContacts("رضا", "09201234567", "سارا", "09351234567");
        openCharge();
        tap(charge, mobile_controller_lay_choose_from_favorites);
        // The favorites controller is kept so the screen can be resumed after contacts are added.
        ActivityController<FavoriteListActivity> favController = Robolectric.buildActivity(FavoriteListActivity.class,
                nextActivity(charge, FavoriteListActivity.class)).setup();
        FavoriteListActivity favorites = favController.get();
        assertEquals(View.VISIBLE, favorites.findViewById(txt_empty_list).getVisibility());

        tap(favorites, img_toolbar_add_to_favorites);
        Intent intent = nextActivity(favorites, ContactListActivity.class);
        // In add_to_favorites mode, both a row click and a click on its pic checkbox add the
        // contact.
        assertTrue(intent.getBooleanExtra("add_to_favorites", false));
        ListView list = open(intent).findViewById(contact_lst);
        row(list, 0).performClick();
        row(list, 1).findViewById(pic).performClick();
        // The first two clicks store two favorites. Clicking the first row's checkbox again
        // unticks it and removes it, so only the second contact stays.
        assertEquals(2, PreferencesHelper.getInstance().getFavorites().size());
        assertTrue(ticked(list, 0));
        row(list, 0).findViewById(pic).performClick();
        assertFalse(ticked(list, 0));

        favController.pause().resume();
        assertEquals(View.GONE, favorites.findViewById(txt_empty_list).getVisibility());
        ListView favList = favorites.findViewById(favorite_lst);
        assertEquals(1, favList.getAdapter().getCount());
        assertEquals("سارا", text(row(favList, 0), favorite_name));
        assertEquals("09351234567", text(row(favList, 0), favorite_num));
    }

    @Test
    public void favoritePickedAndDeletedAfterConfirmation() throws Exception {
        openCharge();
        favorite("رضا", "09201234567");
        favorite("مریم", "09197654321");
        tap(charge, mobile_controller_lay_choose_from_favorites);
        FavoriteListActivity favorites = Robolectric.buildActivity(FavoriteListActivity.class,
                nextActivity(charge, FavoriteListActivity.class)).setup().get();
        ListView list = favorites.findViewById(favorite_lst);
        assertEquals(2, list.getAdapter().getCount());

        row(list, 0).findViewById(delete_pic).performClick();
        // The delete dialog asks first. The button with the gallery id keeps the favorite, and the
        // one with the camera id removes it from the list and from storage.
        confirm(dialog_entry_info_btn_gallery);
        assertEquals(2, list.getAdapter().getCount());
        row(list, 0).findViewById(delete_pic).performClick();
        confirm(dialog_entry_info_btn_camera);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, PreferencesHelper.getInstance().getFavorites().size());

        row(list, 0).performClick();
        assertTrue(favorites.isFinishing());
        controller.pause().resume();
        assertEquals("09197654321", text(charge.findViewById(mobile_controller_edit_number_mobile)));
        waitUntil(() -> charge.findViewById(charge_sim_btn_pay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tenthFavoriteAndLandlineRefusedWithTheirMessages() throws Exception {
        List<String> rows = new ArrayList<>();
        // Ten mobile contacts, 09120000000 to 09120000009, followed by one landline.
        for (int i = 0; i < 10; i++) {
            rows.add("مخاطب " + i);
            rows.add("0912000000" + i);
        }
        rows.add("دفتر");
        rows.add("021 5555 0100");
        phoneContacts(rows.toArray(new String[0]));
        openCharge();
        ListView list = open(contact()).findViewById(contact_lst);
        for (int i = 0; i < 10; i++) {
            row(list, i).findViewById(pic).performClick();
        }
        // Ticking ten contacts stores nine. The tenth tick gets the full-list message and stays
        // unticked, so the cap is nine.
        assertEquals("لیست علاقه مندی ها پر شده است", dialogText(txt_description));
        assertEquals(9, PreferencesHelper.getInstance().getFavorites().size());
        assertFalse(ticked(list, 9));

        // Unticking the first row frees a slot (8 stored). The landline is still refused as not a
        // valid mobile, and the count stays 8.
        row(list, 0).findViewById(pic).performClick();
        row(list, 10).findViewById(pic).performClick();
        assertEquals("شماره همراه معتبر نیست", dialogText(txt_description));
        assertEquals(8, PreferencesHelper.getInstance().getFavorites().size());
    }

    @Test
    public void walletCheckRefusedStillShowsContactsAndRunsOnceADay() throws Exception {
        phoneContacts("رضا", "09201234567");
        openCharge();
        String token = QuanorenApplication.apiToken;
        // With a bad token the wallet check fails. The list still shows, without marks, and
        // JIRINGI_DATE stays empty, so the next opening checks again.
        QuanorenApplication.apiToken = "expired";
        ListView list = open(contact()).findViewById(contact_lst);
        assertEquals(View.INVISIBLE, mark(list, 0));
        assertEquals("", PreferencesHelper.getInstance().getJIRINGI_DATE());

        // With the token restored, the check succeeds and marks the contact.
        QuanorenApplication.apiToken = token;
        list = open(contact()).findViewById(contact_lst);
        assertEquals(View.VISIBLE, mark(list, 0));

        // checked today already: a new wallet holder is not looked up again
        phoneContacts("رضا", "09201234567", "مریم", "09197654321");
        list = open(contact()).findViewById(contact_lst);
        // The newly added second contact stays unmarked because the check already ran today.
        assertEquals(View.INVISIBLE, mark(list, 1));
    }

    @Test
    public void contactsCheckedWhileAwayAreShownOnReturn() throws Exception {
        phoneContacts("رضا", "09201234567");
        openCharge();
        ActivityController<ContactListActivity> away;
        synchronized (server) { // the wallet check's reply waits until the user has left the screen
            away = Robolectric.buildActivity(ContactListActivity.class, contact()).setup().pause().stop();
        }
        waitUntil(() -> !PreferencesHelper.getInstance().getJIRINGI_DATE().isEmpty()); // the reply came
        // restart and resume bring the stopped screen back. The wait then lets the list finish
        // loading before the mark is read.
        ContactListActivity contacts = away.restart().resume().get();
        ListView list = contacts.findViewById(contact_lst);
        waitUntil(() -> list.getAdapter() != null && contacts.findViewById(avloadingIndicatorView).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, mark(list, 0));
    }

    @Test
    public void billFavoritesKeptApartFromWalletFavorites() throws Exception {
        MainTest main = signIn(ME);
        tap(main, img_pay_bills);
        PayBillsMainActivity bills = Robolectric.buildActivity(PayBillsMainActivity.class,
                nextActivity(main, PayBillsMainActivity.class)).setup().get();
        type(bills, mobile_controller_edit_number_mobile, "09197654321");
        tap(bills, mobile_controller_lay_add_to_favorites);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(dialog_edit_contact_name)).setText("مریم");
        dialog.findViewById(dialog_ripple_confirmation).performClick();
        advance(500);
        tap(bills, pay_bills_ripple_pay_bills);
        // After tapping the pay button, the bill screen's favorite counts for the current type.
        assertTrue(QuanorenApplication.isNumberInTypeCurrentFavorites("09197654321"));

        tap(main, img_wallet);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, nextActivity(main, WalletActivity.class)).setup().get();
        tap(wallet, mobile_controller_lay_choose_from_favorites);
        FavoriteListActivity favorites = Robolectric.buildActivity(FavoriteListActivity.class,
                nextActivity(wallet, FavoriteListActivity.class)).setup().get();
        // The wallet's favorites screen is empty, since the bill favorite is kept apart.
        assertEquals(View.VISIBLE, favorites.findViewById(txt_empty_list).getVisibility());
    }

    /** Puts the phone's contacts (name, number pairs) in the contacts provider, answering the app's query. */
    private static void phoneContacts(String... rows) {
        // Registered under the Phone authority so the app's content resolver queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(Phone.CONTENT_URI.getAuthority(), new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                // Only the exact query the app makes, Phone.CONTENT_URI sorted by DISPLAY_NAME
                // ASC, gets rows; any other query gets null.
                if (!Phone.CONTENT_URI.equals(uri) || !(Phone.DISPLAY_NAME + " ASC").equals(sort)) return null;
                MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}) {
                    @Override // as the provider's cursor, unreadable once closed
                    public boolean onMove(int from, int to) {
                        // Moves always succeed until the cursor is closed; after that every move
                        // throws.
                        if (isClosed()) throw new StaleDataException("Attempted to access a cursor after it has been closed.");
                        return true;
                    }
                };
                // rows must hold name and number pairs. An odd count would throw when rows[i + 1]
                // is read.
                for (int i = 0; i < rows.length; i += 2) cursor.addRow(new Object[]{rows[i], rows[i + 1]});
                return cursor;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    private void openCharge() throws Exception {
        MainTest main = signIn(ME);
        tap(main, img_sim_charge);
        controller = Robolectric.buildActivity(ChargeSimActivity.class, nextActivity(main, ChargeSimActivity.class)).setup();
        charge = controller.get();
        // Signs in as ME and waits until the pay button shows, so the number info has arrived.
        waitUntil(() -> charge.findViewById(charge_sim_btn_pay).getVisibility() == View.VISIBLE);
    }

    /** The charge screen's contacts button, and the intent it starts. */
    private Intent contact() throws Exception {
        tap(charge, mobile_controller_lay_choose_from_contacts);
        return nextActivity(charge, ContactListActivity.class);
    }

    /** Builds the contact list and waits until it shows the contacts. */
    private static ContactListActivity open(Intent intent) throws Exception {
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
        // A set adapter together with an INVISIBLE loading indicator is the sign that loading
        // finished.
        waitUntil(() -> ((ListView) contacts.findViewById(contact_lst)).getAdapter() != null
                && contacts.findViewById(avloadingIndicatorView).getVisibility() == View.INVISIBLE);
        return contacts;
    }

    private static void favorite(String name, String number) {
        FavoriteSimCardModel model = new FavoriteSimCardModel();
        model.favorite_name = name;
        model.favorite_num = number;
        PreferencesHelper.getInstance().addFavoriteItem(model);
    }

    private static void confirm(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserts the delete question's text before pressing the given button.
        assertEquals("آیا از حذف مطمئن هستید", text(dialog.findViewById(txt_avatar_dialog_description)));
        dialog.findViewById(button).performClick();
        advance(500);
    }

    private static View row(ListView list, int i) {
        // getView with a null convertView builds a new row each call. Clicks therefore act on a
        // fresh view bound to the item at i, not on a row on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** Visibility of the row's wallet mark. */
    private static int mark(ListView list, int i) {
        return row(list, i).findViewById(iv_con_quanoren).getVisibility();
    }

    private static boolean ticked(ListView list, int i) {
        // The pic view is the row's CheckBox, so its checked state is the tick.
        return ((CheckBox) row(list, i).findViewById(pic)).isChecked();
    }


    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
