/*
 * Collects a new support ticket's title, body, section and priority and posts it to the server.
 * onCreate binds the views and reads the section and priority lists from the latest stored
 * configuration. registerListener then wires the pickers and the submit button and preselects the
 * first entry of each list. onSectionSelected and onPrioritySelected store a chosen item and show
 * its title. sendRequest validates the input, sends a TicketRequestModel and shows a success
 * dialog; onSuccessDialogDismissed closes the screen.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.TicketRequestModel;
import ir.quanoren.quanorenApp.Model.TicketResponseModel;
import ir.quanoren.quanorenApp.Model.TicketingPriority;
import ir.quanoren.quanorenApp.Model.TicketingSection;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketingNewRequestActivity extends MainActivity {

    /**
     * One Retrofit service per activity instance, created along with the object.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    @BindView(R.id.request_txt_section)
    DPTextView txtSection;

    @BindView(R.id.request_txt_force)
    DPTextView txtForce;

    @BindView(R.id.request_txt_text)
    DPEditText txtBody;

    @BindView(R.id.request_edit_request_type)
    DPEditText txtTitle;

    @BindView(R.id.request_rel_section)
    RelativeLayout relSection;

    @BindView(R.id.request_rel_force)
    RelativeLayout relForce;

    @BindView(R.id.request_ripple_send_request)
    RippleView submitBtn;

    /**
     * Read from the cached configuration in onCreate; each list must hold at least one item,
     * because registerListener reads index 0.
     */
    private ArrayList<TicketingSection> sections;
    private ArrayList<TicketingPriority> priorities;

    /**
     * Hold the current choices; only their code values go into the request.
     */
    private TicketingSection selectedSection;
    private TicketingPriority selectedPriority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketing_new_request);
        ButterKnife.bind(this);
        // Both lists must be read before registerListener runs, since it indexes them straight
        // away.
        sections = PreferencesHelper.getInstance().getLatestConfiguration()._ticketingConfig.sections;
        priorities = PreferencesHelper.getInstance().getLatestConfiguration()._ticketingConfig.priorities;
        setToolbarTitle(R.string.request_for_new_support);
        registerListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (QuanorenApplication.isExit){
            finish();
        }
    }

    private void registerListener() {
        relSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog is built with the application context and is given this
                // activity as its last argument.
                DialogHandler.getInstance(QuanorenApplication.mContext).showTicketingSectionPickerDialog("انتخاب بخش" , sections,TicketingNewRequestActivity.this);
            }
        });

        relForce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHandler.getInstance(QuanorenApplication.mContext).showTicketingPriorityPickerDialog("ضرورت" , priorities,TicketingNewRequestActivity.this);
            }
        });

        // The request is sent only after the ripple animation completes, not on the raw tap.
        submitBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                sendRequest();
            }
        });

        // Preselects the first section and priority so the form starts with a choice shown; an
        // empty list would throw IndexOutOfBoundsException here.
        onSectionSelected(sections.get(0));
        onPrioritySelected(priorities.get(0));
    }

    public void onSectionSelected(TicketingSection model){
        selectedSection = model;
        txtSection.setText(model.title);

    }

    public void onPrioritySelected(TicketingPriority model){
        selectedPriority = model;
        txtForce.setText(model.title);
    }

    /**
     * Every check runs even after one fails, so all problems are flagged at once: for example, a
     * blank title and a blank body both get a colored hint, and nothing is sent.
     */
    private void sendRequest() {
        boolean isValid = true;

        // Trimming means text made only of spaces counts as empty, and the sent values carry no
        // outer whitespace.
        String title = txtTitle.getText().toString().trim();
        String body = txtBody.getText().toString().trim();

        if (title.equals("")){
            txtTitle.setHint("لطفا عنوان را وارد نمایید");
            txtTitle.setHintTextColor(getResources().getColor(R.color.main_color));
            isValid = false;
        }

        if (body.equals("")){
            txtBody.setHint("لطفا متن درخواست را وارد نمایید");
            txtBody.setHintTextColor(getResources().getColor(R.color.main_color));
            isValid = false;
        }

        // Because registerListener preselects both, these two checks only come into play if a
        // selection callback receives null.
        if (selectedSection == null){
            txtSection.setHint("لطفا بخش درخواست را وارد نمایید");
            txtSection.setHintTextColor(getResources().getColor(R.color.main_color));
            isValid = false;
        }

        if (selectedPriority == null){
            txtForce.setHint("لطفا ضرورت درخواست را وارد نمایید");
            txtForce.setHintTextColor(getResources().getColor(R.color.main_color));
            isValid = false;
        }

        if (isValid){
            // The busy indicator is stopped first in both callbacks, before any dialog appears.
            startBusyIndicator("لطفا کمی منتظر بمانید...");

            TicketRequestModel requestModel = new TicketRequestModel();
            requestModel.title = title;
            // Only the codes of the chosen priority and section are sent, not their titles.
            requestModel.priority = selectedPriority.code;
            requestModel.section = selectedSection.code;
            requestModel.body = body;

            Call<TicketResponseModel> call = retroInterface.ticketRequest(requestModel);
            call.enqueue(new Callback<TicketResponseModel>() {
                @Override
                public void onResponse(Call<TicketResponseModel> call, Response<TicketResponseModel> response) {
                    stopBusyIndicator();
                    if (response.isSuccessful()) {
                        if (response.body().responseStatus.equals("success")){
                            // An empty server message falls back to a fixed local success text.
                            if(!response.body().responseMessage.equals(""))
                                DialogHandler.getInstance(TicketingNewRequestActivity.this).showSuccess(response.body().responseMessage,TicketingNewRequestActivity.this);
                            else
                                DialogHandler.getInstance(TicketingNewRequestActivity.this).showSuccess("درخواست شما با موفقیت ثبت گردید.",TicketingNewRequestActivity.this);
                        }else{
                            DialogHandler.getInstance(TicketingNewRequestActivity.this).dialogMessage(response.body().responseMessage,"خطا",null,0);
                        }
                    } else {
                        // For a non-2xx reply the body is not read and a fixed error text is
                        // shown.
                        DialogHandler.getInstance(TicketingNewRequestActivity.this).dialogMessage("خطا در ثبت اطلاعات","خطا",null,0);
                    }
                }

                @Override
                public void onFailure(Call<TicketResponseModel> call, Throwable t) {
                    stopBusyIndicator();
                    DialogHandler.getInstance(TicketingNewRequestActivity.this).dialogMessage(getResources().getString(R.string.network_problem),"خطا",null,0);
                }
            });

        }

    }

    /**
     * Closes the form once the success dialog reports that it was dismissed, so the screen stays
     * visible behind that dialog until then.
     */
    @Override
    public void onSuccessDialogDismissed() {
        super.onSuccessDialogDismissed();
        finish();
    }
}
