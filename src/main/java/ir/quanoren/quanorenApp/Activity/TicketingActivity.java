/*
 * Lists the user's support tickets fetched from the server and opens the form for a new one. On
 * each onResume, unless the app's exit flag is set, getMessageList checks the network, shows a
 * progress dialog and sends the stored API token through retroInterface.getTicketList. The
 * callback fills ticketingItemsModels and then shows either the list, backed by a new
 * TicketingAdapter given this activity, or the empty-state text. setOnItemsOfLstClick stores a
 * chosen ticket in QuanorenApplication and shows its body in a dialog.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketingActivity extends MainActivity{

    public ListView ticketingListView;
    ProgressDialog progressDialog;

    ArrayList<String> txtTittle;
    ArrayList<String> txt;

    /**
     * Created with the activity object, so every request from getMessageList goes through this one
     * service.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    ArrayList<String> txtTime;

    /**
     * Starts empty and is replaced by the server's items list on each successful reply.
     */
    public ArrayList<TicketListItemsModel> ticketingItemsModels = new ArrayList<>();

    @BindView(R.id.ticketing_ripple_send_new_request)
    RippleView rippleSendNewRequest;
    @BindView(R.id.tv_ticket_empty)
    DPTextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketing);
        ButterKnife.bind(this);

        ticketingListView = (ListView) findViewById(R.id.ticketing_lst);
        setToolbarTitle(R.string.messages);
        showSearchButton();
        // Until the first reply arrives, the empty-state text shows and the list is hidden.
        tv_empty.setVisibility(View.VISIBLE);
        ticketingListView.setVisibility(View.GONE);

        // Opening the new request form waits until the ripple animation has finished.
        rippleSendNewRequest.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent i = new Intent(getApplicationContext(), TicketingNewRequestActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (QuanorenApplication.isExit) {
            finish();
        } else {
            // Loading here rather than in onCreate refreshes the list each time the user comes
            // back, for example after TicketingNewRequestActivity closes.
            getMessageList();
        }
    }

    private void getMessageList() {

        // Without a connection only a warning dialog appears, and the list keeps whatever it
        // showed before.
        if (!QuanorenApplication.isNetworkAvailable()) {
            DialogHandler.getInstance(this).dialogMessage(getResources().getString(R.string.disconnect), "اخطار", null, 0);
            return;
        }

        // The request carries only the stored API token.
        TicketSearchDataModel base = new TicketSearchDataModel(QuanorenApplication.apiToken);

        // progressDialog is reset to null once a reply or a failure arrives. While a request is
        // pending it keeps its value, so later calls create no new dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loadingData));
            progressDialog.show();
        }

        Call<TicketResponseModel> call = retroInterface.getTicketList(base);
        // Retrofit's enqueue runs the call off the main thread and delivers onResponse or
        // onFailure back on it, so the views can be touched in the callbacks.
        call.enqueue(new Callback<TicketResponseModel>() {
            @Override
            public void onResponse(Call<TicketResponseModel> call, Response<TicketResponseModel> response) {
                if (response.isSuccessful()) {

                    try {
                        // Only a showing dialog is dismissed and reset; if progressDialog is
                        // already null, the NullPointerException from isShowing is caught and
                        // printed.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // A success here needs both an HTTP success and a responseStatus of "success"
                    // in the body; any other status shows the body's responseMessage instead.
                    if (response.body().responseStatus.equals("success")) {
                        ticketingItemsModels = response.body().items;
                        TicketingAdapter ticketingAdapter = new TicketingAdapter(ticketingItemsModels, TicketingActivity.this);

                        // With zero items the text shows and the list becomes INVISIBLE, which
                        // still keeps its layout space, unlike the GONE set in onCreate.
                        if(ticketingItemsModels.size() != 0){
                            tv_empty.setVisibility(View.GONE);
                            ticketingListView.setVisibility(View.VISIBLE);
                            ticketingListView.setAdapter(ticketingAdapter);
                        }else{
                            tv_empty.setVisibility(View.VISIBLE);
                            ticketingListView.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        DialogHandler.getInstance(TicketingActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 0);
                        return;
                    }

                } else {
                    // For a non-2xx reply the dialog is dismissed and the HTTP reason phrase from
                    // response.message() is shown.
                    if (progressDialog != null) progressDialog.dismiss();
                    progressDialog = null;
                    try {
                        DialogHandler.getInstance(TicketingActivity.this).dialogMessage(response.message(), "اخطار", null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<TicketResponseModel> call, Throwable t) {
                // Network or conversion failures end the same way, with the network_problem
                // string.
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = null;
                DialogHandler.getInstance(TicketingActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 0);
                return;
            }
        });
    }

    /**
     * Stores the ticket in the shared field that TickertingDetailActivity reads, then shows its
     * body and title in a dialog built with the application context.
     */
    public void setOnItemsOfLstClick(TicketListItemsModel model) {
        QuanorenApplication.currentTicketingItemsModel = model;
        DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage(model.body, model.title,null,6);
    }

}
