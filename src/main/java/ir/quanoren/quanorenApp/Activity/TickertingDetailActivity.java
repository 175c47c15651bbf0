/*
 * Shows the title, body and date of the ticket held in
 * QuanorenApplication.currentTicketingItemsModel, the shared field that
 * TicketingActivity.setOnItemsOfLstClick assigns. onCreate binds the three text views with
 * ButterKnife and fills each one only when that model is non-null. onResume closes the screen
 * while the app's exit flag is set.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpJustifyTextView;

public class TickertingDetailActivity extends MainActivity {

    @BindView(R.id.detail_txt_title)
    DpJustifyTextView txtTitle;

    @BindView(R.id.detail_txt_body)
    DpJustifyTextView txtBody;

    @BindView(R.id.detail_txt_date)
    DPTextView txtDate;

    @Override
    protected void onResume() {
        super.onResume();
        // While QuanorenApplication.isExit is set, this screen finishes every time it resumes.
        if (QuanorenApplication.isExit){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketing_detail);
        // Must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.messages);

        if (QuanorenApplication.currentTicketingItemsModel !=null)
            txtTitle.setText(QuanorenApplication.currentTicketingItemsModel.title,true);
        // Padding is applied even when the model is null, so empty views keep the same 6 px top
        // and bottom spacing.
        txtTitle.setPadding(0, 6,0,6);

        if (QuanorenApplication.currentTicketingItemsModel !=null)
            txtBody.setText(QuanorenApplication.currentTicketingItemsModel.body,true);
        txtBody.setPadding(0,6,0,6);

        if (QuanorenApplication.currentTicketingItemsModel !=null)
            txtDate.setText(QuanorenApplication.currentTicketingItemsModel.date);
    }
}
