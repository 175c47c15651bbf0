/*
 * Shows the barcode tab's QR button and forwards its clicks to the host activity through Callback,
 * which BuyActivity uses to open the scanner. When created by newInstance with a non-empty
 * barcode, the fragment opens the phone dialer with that code as soon as it attaches, if the
 * configured operator is "mci".
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

public class BuyBarCodeFragment extends Fragment {

    ImageView qrReader;
    private Callback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View myFragmentView = inflater.inflate(R.layout.activity_buy_barcode, container, false);
        qrReader = (ImageView) myFragmentView.findViewById(R.id.buy_qr_reader);
        qrReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (callback != null) {
                    callback.onQRButtonClicked(v);
                }
            }
        });
        return myFragmentView;
    }

    /**
     * The only place the barcode argument is set; onAttach reads it without a null check, so
     * instances must come from here.
     */
    public static BuyBarCodeFragment newInstance(String barcode) {
        BuyBarCodeFragment myFragment = new BuyBarCodeFragment();
        Bundle args = new Bundle();
        args.putString("barcode", barcode);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting the host throws ClassCastException unless it implements Callback.
        callback = (Callback) activity;
        if (!getArguments().getString("barcode").equals("")) {
            if (PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
                // Uri.encode leaves "*" but turns "#" into "%23", so "*700*12#" dials
                // "tel:*700*12%23". ACTION_DIAL only fills in the dialer, and the user places the
                // call.
                String ussdCode = Uri.encode(getArguments().getString("barcode"));
                Log.d("USSDCodes", "callUSSDCode: tel: " + ussdCode);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussdCode)));
            } else {
                DialogHandler.getInstance(getActivity()).dialogMessage(getString(R.string.pay_need_net), "اخطار", null, 3);
            }
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that a click arriving after detach is dropped by the null check in
        // onCreateView's listener.
        callback = null;
        super.onDetach();
    }

    public interface Callback {
        void onQRButtonClicked(View qrButton);
    }
}
