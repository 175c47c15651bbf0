package ir.quanoren.quanorenApp.Activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.Adapter.SelectUserContactsAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.QuanorenContactsBodyDataModel;
import ir.quanoren.quanorenApp.Model.JiringiContactsResponseDataModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.SelectUser;
import ir.quanoren.quanorenApp.ui.persioncalendar.PersianCalendar;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the device's phone contacts with a search filter. A row's checkbox is set when its number
 * is in the stored jiringi contact list. With "add_to_favorites" true, rows add or remove
 * favorites; otherwise picking a row returns that contact to the caller.
 */
public class ContactListActivity extends MainActivity {
    SelectUserContactsAdapter adapter;
    ListView listView;
    Cursor phones;
    ContentResolver resolver;
    ArrayList<SelectUser> selectUsers;
    boolean isForAddToFavorites = false;
    private DPEditText txtSearch;
    private LoadContact loadContact;
    private AVLoadingIndicatorView busyIndicator;
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    ArrayList<String> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        setToolbarTitle(R.string.contact);


        // The extra is optional, so without it the screen stays in the pick-to-view mode.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("add_to_favorites")) {
                isForAddToFavorites = b.getBoolean("add_to_favorites");
            }
        }
        initForm();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the app-wide exit flag is set, this screen closes as soon as it returns to the
        // foreground.
        if (QuanorenApplication.isExit) {
            finish();
        }
    }

    private void initForm() {

        selectUsers = new ArrayList<SelectUser>();
        resolver = getContentResolver();
        listView = (ListView) findViewById(R.id.contact_lst);
        txtSearch = (DPEditText) findViewById(R.id.txtSearchInContacts);
        // The adapter starts over an empty list; onPostExecute replaces it once contacts are
        // loaded.
        adapter = new SelectUserContactsAdapter(selectUsers, this, isForAddToFavorites);
        busyIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);


        // Query the phone contacts into the phones cursor
        phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        loadContact = new LoadContact();
        loadContact.execute();

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The indicator is shown on every edit and always hidden 300 ms later, whatever
                // the filter found.
                busyIndicator.setVisibility(View.VISIBLE);
                // A blank or whitespace-only query restores the full contact list.
                if (s.toString().trim().equals("")) {
                    adapter.updateItems(selectUsers);
                    adapter.notifyDataSetChanged();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            busyIndicator.setVisibility(View.INVISIBLE);
                        }
                    }, 300);
                } else {
                    ArrayList<SelectUser> tempArray = new ArrayList<>();
                    for (SelectUser user : selectUsers) {
                        // Names match case-insensitively. The phone match is a plain substring
                        // test on the untrimmed query, e.g. "912" matches "09121234567". Stored
                        // numbers hold only digits and '+', so a query with spaces or dashes
                        // matches no number.
                        if (user.getName().toLowerCase().contains(s.toString().toLowerCase()) || user.getPhone().contains(s.toString())) {
                            tempArray.add(user);
                        }
                    }
                    adapter.updateItems(tempArray);
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            busyIndicator.setVisibility(View.INVISIBLE);
                        }
                    }, 300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * This method is called when a contact is checked or unchecked as a favorite contact
     */
    public void onContactAddingToFavorites(SelectUser data, boolean checked) {
        ArrayList<FavoriteSimCardModel> _favs = PreferencesHelper.getInstance().getFavorites();

        // At 9 stored favorites, checking another only shows the dialog and refreshes the rows
        // without storing anything. Unchecking is still allowed when the list is full.
        if (_favs.size() >= 9 && checked) {
            //Favorites List Is Full
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("\u0644\u06cc\u0633\u062a \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627 \u067e\u0631 \u0634\u062f\u0647 \u0627\u0633\u062a", "\u0627\u062e\u0637\u0627\u0631", null, 0);
            adapter.notifyDataSetChanged();

        } else {

            FavoriteSimCardModel favoriteSimCardModel = new FavoriteSimCardModel();
            favoriteSimCardModel.favorite_name = data.getName();
            favoriteSimCardModel.favorite_num = data.getPhone().replace(" ", "");

            if (checked) {
                PreferencesHelper.getInstance().addFavoriteItem(favoriteSimCardModel);
            } else {
                PreferencesHelper.getInstance().removeFavorite(favoriteSimCardModel);
            }
            adapter.notifyDataSetChanged();
        }


    }


    /**
     * This method is called when a contact is selected to view
     */
    public void onContactSelectedToView(SelectUser data) {

        // This changes the passed SelectUser itself. The caller reads the result from the static
        // field after this screen finishes.
        data.setPhone(data.getPhone().replace(" ", ""));
        QuanorenApplication.lastContactSimCardToView = data;
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed only when the screen goes: both load passes read it, the second after the
        // server's reply, which may come while the screen is stopped.
        phones.close();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops the read loop at its next isCancelled check and makes onPostExecute
        // skip its work.
        loadContact.cancel(true);
        finish();
    }


    /**
     * Sends every loaded number with the API token. On success the date is stored so the check
     * runs at most once a day. Numbers whose value is "1" are appended to the stored list, and
     * contacts are reloaded so their checkboxes update. A failed or refused check shows the
     * contacts as they are.
     */
    private void getJiringiContacts() {
        Call<JiringiContactsResponseDataModel> call = retroInterface.getjiringiContacts(new QuanorenContactsBodyDataModel(contacts, QuanorenApplication.apiToken));
        call.enqueue(new Callback<JiringiContactsResponseDataModel>() {
            @Override
            public void onResponse(Call<JiringiContactsResponseDataModel> call, Response<JiringiContactsResponseDataModel> response) {
                if (response.isSuccessful() && response.body().getResult() != null) {

                    PersianCalendar persianCalendar = new PersianCalendar();
                    // This string must be built exactly like the one compared in onPostExecute, or
                    // the daily check repeats.
                    PreferencesHelper.getInstance().setJIRINGI_DATE(persianCalendar.getPersianYear() + "/" + persianCalendar.getPersianMonth() + "/" + persianCalendar.getPersianDay());

                    ArrayList<String> jiringiContact = PreferencesHelper.getInstance().getJIRINGI_CONTACTS();


                    for (Map.Entry<String, String> entry : response.body().getResult().entrySet()) {
                        if (entry.getValue().equals("1")) jiringiContact.add(entry.getKey());
                    }

                    PreferencesHelper.getInstance().setJIRINGI_CONTACTS(jiringiContact);


                    // On this second load the stored date equals today, so onPostExecute shows the
                    // list instead of calling the server again.
                    loadContact = new LoadContact();
                    loadContact.execute();

                } else showContacts();


            }

            @Override
            public void onFailure(Call<JiringiContactsResponseDataModel> call, Throwable t) {
                showContacts();
            }
        });
    }


    class LoadContact extends AsyncTask<Void, Void, Void> {

        public LoadContact() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            busyIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {


            ArrayList<String> contactQuanoren = PreferencesHelper.getInstance().getJIRINGI_CONTACTS();

            // Both lists are rebuilt from scratch on each load, so a reload never doubles entries.
            // The contacts are gathered apart and handed over at the end, as the search filter
            // reads selectUsers on the main thread meanwhile.
            ArrayList<SelectUser> users = new ArrayList<>();
            contacts = new ArrayList<>();
            String name, phoneNumber;


            if (phones != null && !phones.isClosed()) {
                // Start before the first row so moveToNext visits every contact
                phones.moveToPosition(-1);
                // The reset matters because the same cursor is read again after the server check.
                while (phones.moveToNext() && !isCancelled()) {
                    name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Keeps only digits and '+', e.g. "(021) 555-0100" becomes "0215550100". This
                    // is the form sent to the server and compared with the stored list.
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[^\\d+]", "");

                    final SelectUser selectUser = new SelectUser();
                    selectUser.setName(name);
                    selectUser.setPhone(phoneNumber);
                    contacts.add(phoneNumber);
                    // An exact string match is needed, so a stored number with another prefix or
                    // format leaves the box unchecked.
                    if (contactQuanoren.indexOf(phoneNumber) != -1)
                        selectUser.setCheckedBox(true);
                    else selectUser.setCheckedBox(false);

                    users.add(selectUser);
                }
            }
            selectUsers = users;


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isCancelled()) {
                PersianCalendar persianCalendar = new PersianCalendar();
                // With a network connection and no check yet today, the list is shown only after
                // the server reply triggers a reload. Otherwise it is shown now.
                if (QuanorenApplication.isNetworkAvailable() && !(PreferencesHelper.getInstance().getJIRINGI_DATE().equals(persianCalendar.getPersianYear() + "/" + persianCalendar.getPersianMonth() + "/" + persianCalendar.getPersianDay())))
                    getJiringiContacts();
                else showContacts();
            }


        }
    }

    private void showContacts() {
        // The new adapter replaces the empty one from initForm, and search filtering then works
        // on it.
        adapter = new SelectUserContactsAdapter(selectUsers, ContactListActivity.this, isForAddToFavorites);
        listView.setAdapter(adapter);
        // Set the fast scroll value.
        listView.setFastScrollEnabled(true);

        busyIndicator.setVisibility(View.INVISIBLE);
    }


}
