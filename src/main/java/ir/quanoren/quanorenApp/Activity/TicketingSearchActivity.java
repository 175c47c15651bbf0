/*
 * Lets the user search tickets by a text query and shows the matches in a list, or an empty-state
 * label. The search icon and the keyboard's search action both call getMessageList. It checks
 * connectivity and a non-empty query, shows a progress dialog, and enqueues the request. The
 * Retrofit callback closes that dialog and then fills the list through a TicketingAdapter built
 * with this activity. setOnItemsOfLstClick stores a chosen ticket in application state and opens a
 * dialog with its body.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.Adapter.TicketingAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.TicketListItemsModel;
import ir.quanoren.quanorenApp.Model.TicketResponseModel;
import ir.quanoren.quanorenApp.Model.TicketSearchDataModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketingSearchActivity extends MainActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the matching view binding. They are null
     * before that call and after unbind.
     */
    @BindView(R.id.iv_ticket_clear)
    ImageView iv_clear;
    @BindView(R.id.et_ticket_search)
    DPEditText et_search;
    @BindView(R.id.ticketing_lst_search)
    ListView lv_result;
    @BindView(R.id.tv_ticket_search_empty)
    DPTextView tv_empty;
    @BindView(R.id.iv_ticket_search)
    ImageView iv_search;

    /**
     * Exists only while a search request is in flight. Every response path dismisses it and sets
     * it back to null, so the next search builds a fresh one.
     */
    ProgressDialog progressDialog;
    RetroAdapter retroAdapter = new RetroAdapter();
    /**
     * Field initializers run top to bottom, so retroAdapter is already assigned when this line
     * asks it for the service.
     */
    RetroInterface retroInterface = retroAdapter.getTService();
    /**
     * Replaced by the list from each successful search, never appended to.
     */
    public ArrayList<TicketListItemsModel> ticketingItemsModels = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // isExit is shared application state. Whenever this screen resumes while it is set, the
        // activity finishes itself.
        if (QuanorenApplication.isExit)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketing_search);
        // Must follow setContentView so the views exist. It must also come before the listener
        // setup below, which uses the bound fields.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.search);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMessageList();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed. Any other editor action returns false and is
                // left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getMessageList();
                    handled = true;
                }
                return handled;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the field holds text. The clear click below
                // empties the field, which runs this again and hides the icon.
                if (editable.toString().equals("")) {
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });
    }

    void getMessageList() {
        // When offline, a dialog with the disconnect message is shown and no request is sent.
        if (!QuanorenApplication.isNetworkAvailable()) {
            DialogHandler.getInstance(this).dialogMessage(getResources().getString(R.string.disconnect), "اخطار", null, 0);
        }

        else {
            // An empty query gets a toast and no request. Text of only spaces is not empty here
            // and is sent as is.
            if (et_search.getText().toString().equals("")) {
                Toast.makeText(this, "لطفا عبارتی برای جستجو وارد کنید.", Toast.LENGTH_SHORT).show();
            } else {
                TicketSearchDataModel baseModel = new TicketSearchDataModel(QuanorenApplication.apiToken);
                baseModel.q = et_search.getText().toString();
                // A dialog is made only when none exists, so a second search while one is pending
                // keeps the dialog already shown.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.loadingData));
                    progressDialog.show();
                }
                Call<TicketResponseModel> call = retroInterface.getTicketList(baseModel);
                call.enqueue(new Callback<TicketResponseModel>() {
                    @Override
                    public void onResponse(Call<TicketResponseModel> call, Response<TicketResponseModel> response) {
                        if (response.isSuccessful()) {
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An HTTP success can still carry a non-"success" status, whose
                            // message from the body is shown.
                            if (response.body().responseStatus.equals("success")) {
                                ticketingItemsModels = response.body().items;
                                TicketingAdapter adapter = new TicketingAdapter(ticketingItemsModels, TicketingSearchActivity.this);

                                // An empty result shows the empty label and hides the list without
                                // touching its adapter, so older rows stay attached but unseen.
                                if (ticketingItemsModels.size() != 0) {
                                    tv_empty.setVisibility(View.GONE);
                                    lv_result.setVisibility(View.VISIBLE);
                                    lv_result.setAdapter(adapter);
                                } else {
                                    tv_empty.setVisibility(View.VISIBLE);
                                    lv_result.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                DialogHandler.getInstance(TicketingSearchActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 0);
                            }
                        } else {
                            // On an HTTP error the dialog shows the status reason from
                            // response.message().
                            if (progressDialog != null) progressDialog.dismiss();
                            progressDialog = null;
                            try {
                                DialogHandler.getInstance(TicketingSearchActivity.this).dialogMessage(response.message(), "اخطار", null, 0);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TicketResponseModel> call, Throwable t) {
                        // A failure with no response at all shows the generic network-problem
                        // text.
                        if (progressDialog != null) progressDialog.dismiss();
                        progressDialog = null;
                        DialogHandler.getInstance(TicketingSearchActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 0);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard(et_search);
    }

    public void setOnItemsOfLstClick (TicketListItemsModel ticketListItemsModel)
    {
        // Stores the chosen ticket in static application state, then opens a dialog with its body
        // and title. The dialog is built from the application context, not from this activity.
        QuanorenApplication.currentTicketingItemsModel = ticketListItemsModel;
        DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage(ticketListItemsModel.body, ticketListItemsModel.title, null, 6);
    }
}
