/*
 * Shows a WiMAX charge form with an ID field and a name label. The star button reads both at tap
 * time, keeps them in public fields and opens SaveBillsActivity with them as "WimaxId" and
 * "WimaxName" extras. The name-row click and pay-button handlers take no action.
 * showDialogNumberPicker opens the picker layout in a dialog with no title.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class InternetChargeWiMaxFragtment extends Fragment {

    private DPTextView txtCancel, txtConfimation, txtName;
    private RelativeLayout lyName;
    private RippleView imgStar;
    private DPEditText editId;
    private RippleView ripplePay;

    private String pickerVar = "";
    private String internetType = "Wimax";

    /**
     * Filled on each star tap with the text in the ID field and name label at that moment, and
     * sent on as intent extras.
     */
    public String wimaxId, wimaxName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View FragmentView = inflater.inflate(R.layout.activity_internet_charge_wimax, container, false);

        lyName = (RelativeLayout) FragmentView.findViewById(R.id.wimax_ly_name);
        txtName = (DPTextView) FragmentView.findViewById(R.id.wimax_txt_name);
        imgStar = (RippleView) FragmentView.findViewById(R.id.wimax_img_star);
        editId = (DPEditText) FragmentView.findViewById(R.id.internet_charge_wimax_id);
        ripplePay = (RippleView) FragmentView.findViewById(R.id.internet_change_adsl_ripple_pay);

        lyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgStar.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {


                Intent intent = new Intent(getActivity(), SaveBillsActivity.class);
                // Read when the button is tapped, not when the view is built, so the text the user
                // entered last is what gets sent.
                wimaxId = editId.getText().toString();
                wimaxName = txtName.getText().toString();
                intent.putExtra("WimaxId" , wimaxId);
                intent.putExtra("WimaxName" , wimaxName);
                startActivity(intent);

            }
        });


        ripplePay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
            }
        });

        return FragmentView;
    }

    //show dialog number picker
    public void showDialogNumberPicker() {
        // The dialog has no title, and a back press or a tap outside closes it. Nothing here reads
        // a value from the picker layout or sets a result.
        final Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
