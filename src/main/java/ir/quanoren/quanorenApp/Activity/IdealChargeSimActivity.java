/*
 * Lets the user pick an extra amount on a seekbar, shows the total price and keeps the chosen
 * extra in a shared static. Paying just closes the screen with the choice kept, while back resets
 * it to zero. A global exit flag checked on resume closes the screen.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.ui.seekbar.MyView;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

/**
 * Lets the user add an optional amount, in steps of 1000, on top of a fixed amount. Both amounts
 * live in QuanorenApplication statics.
 */
public class IdealChargeSimActivity extends MainActivity {


    @BindView(R.id.txt_price)
    DPTextView txtPrice;
    @BindView(R.id.seekbar)
    MyView seekbar;
    @BindView(R.id.charge_sim_btn_pay)
    RippleView btnPay;

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen whenever the shared exit flag is set, including on return from
        // another screen.
        if (QuanorenApplication.isExit) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ideal_charge_sim);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.charge_sim);

        // Shows the saved total before the seekbar is touched.
        txtPrice.setText(SharedSpace.formatPrice((QuanorenApplication.validAmountOfPrice + QuanorenApplication.optionalAmountOfPrice)));
        seekbar.setSeekBarChangeListener(new MyView.OnSeekChangeListener() {
            @Override
            public void onProgressChange(MyView view, int newProgress) {

                // Progress 10 wraps to zero. Example: progress 4 shows the fixed amount plus 4000,
                // while progress 10 shows the fixed amount alone and stores 0.
                if (newProgress == 10) {
                    newProgress = 0;
                }
                txtPrice.setText(SharedSpace.formatPrice(QuanorenApplication.validAmountOfPrice + (newProgress * 1000)));
                QuanorenApplication.optionalAmountOfPrice = newProgress * 1000;
            }
        });
        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Leaves optionalAmountOfPrice at the chosen value, so the caller can read it.
                finish();
            }
        });
        // Restores the seekbar from the stored amount. Example: 3000 gives progress 3.
        seekbar.setProgress((int) (QuanorenApplication.optionalAmountOfPrice / 1000L));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out discards the extra amount, unlike the pay button.
        QuanorenApplication.optionalAmountOfPrice = 0L;
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
