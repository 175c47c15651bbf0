/*
 * A fragment collects one text value and sends it as an SMS to a fixed number. The user first
 * presses OK and then confirms a dialog. While the field is non-empty a bound clear icon is
 * visible, and tapping it empties the field. showDialogConfirm builds the dialog, sets its title,
 * message and button text, and reads editCertificate only when the dialog's confirm ripple
 * finishes. The SMS therefore carries whatever the field holds at that moment.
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

public class FineNegativePointActivity extends Fragment {

    /**
     * Injected by ButterKnife.bind in onCreateView, and used by both listeners registered after
     * that call.
     */
    @BindView(R.id.iv_fine_negative_clear)
    ImageView iv_clear;

    private DPEditText editCertificate;
    /**
     * Set only inside the dialog's confirm handler, and it always holds the last submitted value.
     */
    private String txtCertificate;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_fine_negative_point, container, false);
        // Binding has to precede the TextWatcher and click listener, since both touch iv_clear.
        ButterKnife.bind(this,v);
        RippleView rippleOk = (RippleView) v.findViewById(R.id.ripple_ok);
        editCertificate = (DPEditText) v.findViewById(R.id.edit_certificate);


        editCertificate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: typing one character shows the icon, and deleting it back to "" hides
                // it again.
                iv_clear.setVisibility(s.toString().equals("") ? View.INVISIBLE : View.VISIBLE);

            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, so the icon visibility stays in
                // sync without extra code.
                editCertificate.setText("");
            }
        });

        rippleOk.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Each press shows a fresh dialog, and the empty title leaves the title view
                // blank.
                showDialogConfirm("","این سرویس نیازمند ارسال پیامک است","موافقم");
            }
        });

        return v;
    }

    public void showDialogConfirm(String title, String message, String btnText) {

        // The dialog is created on the application context held in QuanorenApplication.mContext
        // and uses the NewDialog style with no title bar.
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

                txtCertificate = editCertificate.getText().toString();
                // An empty value skips sending and leaves the dialog showing, so confirm does
                // nothing until text is entered.
                if (!txtCertificate.equals("")){
                    SmsManager smsManager = SmsManager.getDefault();
                    // No sent or delivery intents are passed, so the result is not observed, and
                    // the dialog is dismissed only on this branch.
                    smsManager.sendTextMessage("1101202020", null, txtCertificate, null, null);
                    dialog.dismiss();
                }
            }
        });

        dialogTxtLaw.setText(message);
        txtTitle.setText(title);

        dialog.show();

    }

}
