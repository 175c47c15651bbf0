/*
 * Shows the result of the latest payment, read from a static field on QuanorenApplication, as a
 * title, a description, a list of result rows and an animated success or failure icon with a
 * matching border. onCreate reads the clear_on_back extra first, then fills the views from that
 * shared result. A paymentState of "SUPPLY_SUCCESS" picks the success styling, and any other state
 * picks the failure styling. When the screen is torn down for good, onDestroy resets the
 * application's shared state through resetAnything, then calls super, then may relaunch MainTest.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.Adapter.TransactionResultsAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.TransactionResultModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.expandablelistview.ExpandableHeightListview;

import java.util.ArrayList;

/**
 * Shows the outcome held in QuanorenApplication.latestTransactionResultOfPayment. When that is null,
 * the failure icon, error border and a fixed message are shown instead.
 */
public class TransactionResultActivity extends MainActivity {

    /**
     * These five fields are null until ButterKnife.bind fills them through
     * TransactionResultActivity_ViewBinding, so the views must not be touched before onCreate
     * binds them.
     */
    @BindView(R.id.transaction_txt_result)
    DPTextView txtTitleResult;
    @BindView(R.id.transaction_txt_description)
    DPTextView txtDescription;
    @BindView(R.id.transaction_result_image)
    ImageView imgResultIcon;
    @BindView(R.id.lst_transaction_results)
    ExpandableHeightListview lstResults;
    @BindView(R.id.transaction_ly_result)
    LinearLayout layTransactionResultBorder;

    /**
     * Defaults to true, so an intent with no extras still restarts MainTest on destroy (other than
     * for a configuration change). If extras exist without the key, getBoolean gives false.
     */
    private boolean clearOnBack=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_result);
        // Binding must follow setContentView, because the lookups search the layout that call
        // inflates.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.receve_factor);
        hideBottomMenu();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            clearOnBack = b.getBoolean("clear_on_back");
        }

        if (QuanorenApplication.latestTransactionResultOfPayment != null) {
            txtTitleResult.setText(QuanorenApplication.latestTransactionResultOfPayment.responseMessage);
            txtDescription.setText(QuanorenApplication.latestTransactionResultOfPayment.paymentDescription);
            // If resultList is null, no adapter is set and the list stays empty, while the title,
            // description and icon are still filled.
            if (QuanorenApplication.latestTransactionResultOfPayment.resultList != null) {
                ArrayList<TransactionResultModel> tempArray = new ArrayList<>();
                // Only rows with isVisible set are passed on. For example, three rows with one
                // hidden give the adapter two rows.
                for (TransactionResultModel tr : QuanorenApplication.latestTransactionResultOfPayment.resultList) {
                    if (tr.isVisible) {
                        tempArray.add(tr);
                    }
                }
                // The adapter is built with the application-wide context held in
                // QuanorenApplication, not with this activity.
                TransactionResultsAdapter adapter = new TransactionResultsAdapter(QuanorenApplication.mContext, tempArray);

                lstResults.setAdapter(adapter);
                lstResults.setExpanded(true);
            }

            // The match is exact and case-sensitive, so any other value, such as "SUPPLY_FAILED",
            // takes the failure branch.
            if (QuanorenApplication.latestTransactionResultOfPayment.paymentState.equals("SUPPLY_SUCCESS")) {

                imgResultIcon.setBackgroundResource(R.drawable.anim_success);
                // The cast relies on anim_success being an animation drawable. getBackground
                // returns the drawable that setBackgroundResource has just installed.
                AnimationDrawable animation = (AnimationDrawable) imgResultIcon.getBackground();
                animation.start();
                // With the one-shot flag set, the animation runs through its frames once and stops
                // on the last one instead of looping.
                animation.setOneShot(true);

                layTransactionResultBorder.setBackgroundResource(R.drawable.back_result_seccess);
                txtTitleResult.setTextColor(getResources().getColor(R.color.success));

            } else {
                imgResultIcon.setBackgroundResource(R.drawable.anim_fail);
                AnimationDrawable animation = (AnimationDrawable) imgResultIcon.getBackground();
                animation.start();
                animation.setOneShot(true);

                layTransactionResultBorder.setBackgroundResource(R.drawable.back_result_error);
                // The failure branch uses main_color for the title, the same color as the
                // no-result branch below.
                txtTitleResult.setTextColor(getResources().getColor(R.color.main_color));
            }
        } else {
            imgResultIcon.setBackgroundResource(R.drawable.anim_fail);
            AnimationDrawable animation = (AnimationDrawable) imgResultIcon.getBackground();
            animation.start();
            animation.setOneShot(true);

            // With no result object at all, the title falls back to the pay string resource.
            txtTitleResult.setText(getResources().getString(R.string.pay));
            txtTitleResult.setTextColor(getResources().getColor(R.color.main_color));
            txtDescription.setText("خطا در انجام عملیات پرداخت");

            layTransactionResultBorder.setBackgroundResource(R.drawable.back_result_error);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling finish here still leads to onDestroy, which resets the shared state and, when
        // clearOnBack is true, starts MainTest.
        if (QuanorenApplication.isExit) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy except a configuration change, whose new instance shows the same
        // result, before clearOnBack is checked.
        if (!isChangingConfigurations())
            QuanorenApplication.resetAnything();
        // super.onDestroy runs between the state reset and the relaunch, so MainTest starts only
        // after this activity has finished its own teardown.
        super.onDestroy();
        // This runs whatever else caused the destroy, as long as clearOnBack is true.
        if (clearOnBack && !isChangingConfigurations()){
            Log.d("exit app", "exit: 3");

            // CLEAR_TOP removes any activities stacked above an existing MainTest in the task
            // instead of adding a second copy on top of them.
            Intent intent=new Intent(TransactionResultActivity.this,MainTest.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
