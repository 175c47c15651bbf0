/*
 * Builds the ADSL charge form: onCreateView inflates the layout and finds the name label, name
 * row, star icon, ADSL id field and pay ripple. Tapping the star copies the typed ADSL id and the
 * shown name into public fields and into the extras "AdslId" and "AdslName", then opens
 * SaveBillsActivity. The name row and the pay ripple get listeners with empty bodies.
 * showDialogNumberPicker shows a titleless, cancellable dialog with the picker layout.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class InternetChargeAdslFragtment extends Fragment {
    private RippleView adslRipplePay;
    private RelativeLayout lyName;
    private String pickerVar = "";
    private DPEditText editAdslId;
    private DPTextView txtName;
    private ImageView imgStar;
    private String internetType = "Adsl";
    private DPTextView txtConfimation;
    private DPTextView txtCancel;
    /**
     * Filled only when the star is tapped, from the text in the views at that moment.
     */
    public String adslId;
    public String adslName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View FragmentView = inflater.inflate(R.layout.activity_internet_charge_adsl, container, false);
        txtName = (DPTextView) FragmentView.findViewById(R.id.internet_charge_adsl_txt_name);
        lyName = (RelativeLayout) FragmentView.findViewById(R.id.internet_charge_ly_name);
        imgStar = (ImageView) FragmentView.findViewById(R.id.internet_charge_img_star);
        editAdslId = (DPEditText) FragmentView.findViewById(R.id.internet_charge_adsl_id);
        adslRipplePay = (RippleView) FragmentView.findViewById(R.id.internet_change_adsl_ripple_pay);
        imgStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SaveBillsActivity.class);
                // The text is read at tap time, so the extras hold what is typed now, not what was
                // there when the view was created.
                adslId = editAdslId.getText().toString();
                adslName = txtName.getText().toString();
                intent.putExtra("AdslId", adslId);
                intent.putExtra("AdslName", adslName);
                startActivity(intent);
            }
        });
        lyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adslRipplePay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
            }
        });


        return FragmentView;
    }

    public void showDialogNumberPicker() {
        final Dialog dialog = new Dialog(getActivity(), R.style.NewDialog);
        // Android requires the title feature to be removed before setContentView, so this order
        // must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker);
        dialog.setCancelable(true);
        // Together with setCancelable, the dialog closes on the back key or on a touch outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
