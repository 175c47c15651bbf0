/*
 * Lists bills and offers two buttons: one adds another bill through PayBillsMainActivity, and one
 * opens PaymentMethodActivity for the general bill flow. The "bill_type" extra picks the mode:
 * "mci" hides the add button, while any other value or none leaves it visible. On resume, the
 * screen closes when QuanorenApplication.isExit is set and otherwise refreshes the adapter if one
 * exists.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.Adapter.BillsAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class PayIdenticalBillsPaymentActivity extends MainActivity {

    @BindView(R.id.pay_mci_bills_rippleView_adding_new_bills) RippleView rippleAddingNewBills;
    @BindView(R.id.pay_mci_bills_btn_pay) RippleView btnPay;

    private BillsAdapter adapter;
    private ListView lst;
    private boolean isMCI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mci_bills);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.pay_mci_bills);
        lst = (ListView) findViewById(R.id.pay_mci_bills_lst);

        // Missing extras or a missing "bill_type" keep isMCI false.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.getString("bill_type") != null) {
                if (b.getString("bill_type").equals("mci")) {
                    isMCI = true;
                }else {
                    isMCI = false;
                }
            }
        }

        if (isMCI) {
            rippleAddingNewBills.setVisibility(View.GONE);
        }

        rippleAddingNewBills.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(QuanorenApplication.mContext, PayBillsMainActivity.class);
                startActivity(intent);
            }
        });
        // Passes only the Bill action name and a fixed display label; no bill data goes into the
        // intent.
        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                Intent intent = new Intent(QuanorenApplication.mContext, PaymentMethodActivity.class);
                Bundle b = new Bundle();
                b.putString("payment_for", QuanorenApplication.QuanorenActionType.Bill.name());
                b.putString("payment_type", "پرداخت قبوض");
                intent.putExtras(b);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked before refreshing, so a set flag finishes the screen without touching the
        // adapter.
        if (QuanorenApplication.isExit) {
            finish();
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
