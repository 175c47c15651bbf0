/*
 * Builds the token tab. Pay checks the token field and, when the configured operator is "mci",
 * places a USSD call built from the token; the clear ripple empties the field.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

public class BuyTokenFragment extends Fragment {

    RippleView btnPay;
    DPEditText buyToken;
    private RippleView rippleClear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View myFragmentView = inflater.inflate(R.layout.activity_buy_token, container, false);
        btnPay = (RippleView) myFragmentView.findViewById(R.id.entry_info_ripple_pay);
        buyToken = (DPEditText) myFragmentView.findViewById(R.id.user_profile_edit_phone_number);
        rippleClear = (RippleView) myFragmentView.findViewById(R.id.riple_token_clear);

        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // A blank or whitespace-only token is not sent; instead the hint is recoloured and
                // replaced with a prompt. Trimming is used only for this check, and the code below
                // uses the text as typed.
                if (buyToken.getText().toString().trim().equals("")) {
                    buyToken.setHintTextColor(getResources().getColor(R.color.main_color));
                    buyToken.setHint("لطفا توکن را برای خرید وارد نمایید");
                } else if (PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
                    // For token "1234" this builds "*700*1234%23", since only the "#" passes
                    // through Uri.encode. Unlike the barcode tab's ACTION_DIAL, ACTION_CALL places
                    // the call directly, which Android allows only with the CALL_PHONE permission.
                    String ussdCode = "*700*" + buyToken.getText().toString() + Uri.encode("#");
                    Log.d("USSDCodes", "callUSSDCode: tel: " + ussdCode);
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdCode)));
                } else {
                    // Any other operator gets a warning dialog instead of a call.
                    DialogHandler.getInstance(getActivity()).dialogMessage(getString(R.string.pay_need_net), "اخطار", null, 0);
                }
            }
        });

        rippleClear.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                buyToken.setText("");
            }
        });
        return myFragmentView;
    }
}
