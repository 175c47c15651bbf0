/*
 * A fragment lets the user type a message and send it as an SMS after a confirmation dialog. A
 * clear icon shows only while the field has text, and tapping it empties the field. The confirm
 * ripple opens a dialog built by showDialogConfirm. The dialog's own confirm reads the field again
 * and sends its text to a fixed number, then closes. ButterKnife binds iv_clear, while the other
 * views are looked up with findViewById.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpButton;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class FineAllInquiryActivity extends Fragment {


    /**
     * Bound by ButterKnife.bind in onCreateView and null before that, so listeners must be
     * attached only after binding.
     */
    @BindView(R.id.iv_fine_all_clear)
    ImageView iv_clear;

    private DPEditText editSms;
    /**
     * Holds the text read when the dialog is confirmed, overwritten on each confirm.
     */
    private String txtSms;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate( R.layout.activity_fine_all_inquiry, container, false);
        // Must run before iv_clear is used below, otherwise iv_clear is still null and
        // setOnClickListener throws.
        ButterKnife.bind(this,v);

        RippleView btnConfirmation = (RippleView) v.findViewById(R.id.btn_confirmation);
        editSms = (DPEditText) v.findViewById(R.id.txt_sms);

        editSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field
                // does not shift as text appears or disappears.
                iv_clear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged above, which hides the clear icon
                // again.
                editSms.setText("");
            }
        });

        btnConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Passes an empty title with a fixed message and button label, and a new dialog is
                // built on every press.
                showDialogConfirm("", "این سرویس نیازمند ارسال پیامک است", "موافقم");
            }
        });

        return v;
    }


    public void showDialogConfirm(String title, String message, String btnText) {

        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        RippleView dialogBtnConfimation = (RippleView) dialog.findViewById(R.id.dialog_btn_confimation);
        DpButton btnConfirm = (DpButton) dialog.findViewById(R.id.dp_btn_confirm_button_text);

        btnConfirm.setText(btnText);
        DPTextView dialogTxtLaw = (DPTextView) dialog.findViewById(R.id.dialog_txt_law);
        DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.txt_dialog_law_title);

        dialogBtnConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                txtSms = editSms.getText().toString();
                // With an empty field nothing is sent and the dialog stays open, so the user can
                // cancel by touching outside or pressing back.
                if (!txtSms.equals("")){
                    SmsManager smsManager = SmsManager.getDefault();
                    // Null sent and delivery intents mean no success or failure is reported back,
                    // and the dialog closes right after the call.
                    smsManager.sendTextMessage("1101202020", null, txtSms, null, null);
                    dialog.dismiss();
                }
            }
        });

        dialogTxtLaw.setText(message);
        txtTitle.setText(title);

        dialog.show();

    }
}
