/*
 * Shows one transaction's details on a screen with a toolbar title and no bottom menu. onCreate
 * inflates the layout and binds seven text views through ButterKnife. onResume closes the screen
 * while the application-wide exit flag is set.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class TransactionDetailActivity extends MainActivity {
    @BindView(R.id.detail_txt_type_of_transaction)
    DPTextView txtTypeOfTransaction;

    @BindView(R.id.detail_status)
    DPTextView status;

    @BindView(R.id.detail_txt_date)
    DPTextView txtDate;

    @BindView(R.id.detail_txt_price)
    DPTextView txtPrice;

    @BindView(R.id.detail_txt_mobile)
    DPTextView txtMobile;

    @BindView(R.id.detail_txt_card)
    DPTextView txtCard;

    @BindView(R.id.detail_txt_refrence_number)
    DPTextView txtRefrenceNumber;

    @Override
    protected void onResume() {
        super.onResume();
        // Closes itself whenever it resumes while QuanorenApplication.isExit is set.
        if (QuanorenApplication.isExit)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        // Binding has to come after setContentView, because each annotated field is looked up in
        // the inflated layout and a required view that is not yet present cannot be found.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.transaction_detail);
        hideBottomMenu();
    }
}
