/*
 * Runs the settings screen: an app-password switch, a notification switch, a quick-charge
 * shortcut, a wallet-password change and logout. The password switch starts from the stored flag
 * in PreferencesHelper, and taps open showDialogSetPassword. That dialog hands the typed password
 * to onPasswordSet or onPasswordCleared, which send a PasswordSetModel with active "1" or "0"
 * through Retrofit. The server's reply then sets both the stored flag and the switch. The
 * passwordSetRequestIsSent field is shared by onPasswordSet, both request callbacks and the
 * dialog's dismiss listener.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;
import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BaseResponseModel;
import ir.quanoren.quanorenApp.Model.ConfigWalletOffLineConfig;
import ir.quanoren.quanorenApp.Model.PasswordSetModel;
import ir.quanoren.quanorenApp.Model.ProfileModel;
import ir.quanoren.quanorenApp.Model.USSDActionModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the DialogHandler listener so the exit, success and profile-completion dialogs raised
 * here call back into this activity.
 */
public class SettingActivity extends MainActivity
        implements DialogHandler.setOnDialogConfirmCancelChangeListener {

    @BindView(R.id.setting_check_box_active_password)
    com.zcw.togglebutton.ToggleButton chkSetPassword;
    @BindView(R.id.setting_check_box_recive_announsment)
    com.zcw.togglebutton.ToggleButton chkAnnounceMent;
    @BindView(R.id.rl_setting_pass)
    RelativeLayout rl_pass;
    @BindView(R.id.rl_setting_noti)
    RelativeLayout rl_noti;
    @BindView(R.id.avloadingIndicatorView_setting_chk_password)
    AVLoadingIndicatorView busyPassword;
    @BindView(R.id.rel_setting_change_wallet_password)
    RelativeLayout relChangeWalletPassword;
    @BindView(R.id.rel_setting_exit_app)
    RelativeLayout relExitApp;
    @BindView(R.id.rel_setting_quick_charge)
    RelativeLayout rl_charge;
    /**
     * Built when the activity is constructed; both password requests use this one service
     * instance.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    /**
     * Set to true only by onPasswordSet before its request goes out, and reset to false in every
     * callback of both requests; the password dialog's dismiss listener reads it.
     */
    private boolean passwordSetRequestIsSent = false;
    /**
     * Assigned from the national-code field when the wallet dialog is built, before the user has
     * typed anything; the confirm handler reads its own local copy instead.
     */
    public String nationalCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.setting);
        hideBottomMenu();
        // The tag records the stored state only at creation; later responses change the switch but
        // not this tag.
        if (PreferencesHelper.getInstance().isPasswordSet()) {
            this.chkSetPassword.toggleOn();
            this.chkSetPassword.setTag("true");
        } else {
            this.chkSetPassword.toggleOff();
            this.chkSetPassword.setTag("false");
        }

        // Tapping the switch itself opens the dialog in activation mode when no password is stored
        // and in deactivation mode otherwise; the switch's final state is set by the server
        // response, not by this tap.
        this.chkSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSetPassword(!PreferencesHelper.getInstance().isPasswordSet());
            }
        });
        relExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHandler.getInstance(SettingActivity.this).dialog("خروج", "آیا از برنامه خارج می شوید؟", "خروج", "لغو", 3, SettingActivity.this);
            }
        });
        // An intent extra "action" equal to "password_set" opens the password dialog as soon as
        // the screen is created.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("action")) {
                String action = b.getString("action");
                if ("password_set".equals(action))
                    showDialogSetPassword(!PreferencesHelper.getInstance().isPasswordSet());
            }

        }
        // Quick charge needs a saved model: it is copied into the static
        // simChargeConfigurationToPayment before ChargeSimActivity starts with "from" set to
        // "setting", and this screen then finishes.
        rl_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesHelper.getInstance().getLatestQuickChargeModel() != null) {
                    QuanorenApplication.simChargeConfigurationToPayment = PreferencesHelper.getInstance().getLatestQuickChargeModel();
                    Intent intent = new Intent(SettingActivity.this, ChargeSimActivity.class);
                    intent.putExtra("from", "setting");
                    startActivity(intent);
                    finish();
                } else {
                    showFastChargeProblemDialog("هنوز تنظیماتی برای شارژ سریع تعیین نشده است");
                }
            }
        });
        this.relChangeWalletPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigWalletOffLineConfig _walletConfig = getWalletConfig();
                // The change is refused when a wallet config exists but is disabled or has an
                // empty shortCode; for example, isEnabled true with shortCode "" is refused. A
                // null config skips this check and falls through to the operator and
                // wallet-ownership checks.
                if (_walletConfig != null && !(_walletConfig.changeWalletPasswordModel.isEnabled && !_walletConfig.changeWalletPasswordModel.shortCode.equals(""))) {
                    DialogHandler.getInstance(SettingActivity.this).dialogMessage("در حال حاضر تغییر رمز کیف پول امکان پذیر نیست.", "اخطار", null, 0);
                    return;
                } else if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
                    DialogHandler.getInstance(SettingActivity.this).dialogMessage("تغییر رمز کیف پول تنها برای مشترکین همراه اول امکانپذیر است.", "اخطار", null, 3);
                    return;
                } else if (!PreferencesHelper.getInstance().getLatestConfiguration().user_has_wallet) {
                    DialogHandler.getInstance(SettingActivity.this).dialogMessage("تغییر رمز کیف پول تنها برای کاربران جرینگی امکانپذیر است.", "اخطار", null, 3);
                    return;
                }
                dialogChangeWalletPassword();
            }
        });

        // The switch starts from the saved preference, and every toggle writes the new value
        // straight back.
        chkAnnounceMent.setToggleOn(PreferencesHelper.getInstance().getShowNoti());
        chkAnnounceMent.setOnToggleChanged(new com.zcw.togglebutton.ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                PreferencesHelper.getInstance().setShowNoti(on);
            }
        });

        // Tapping the row toggles the switch, which fires onToggle and saves the value.
        rl_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkAnnounceMent.toggle();
            }
        });
        rl_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileModel profileModel = PreferencesHelper.getInstance().getLatestProfileData();
                // A missing profile or an empty nationalCode sends the user to a confirmation
                // prompt instead of the password dialog. Confirming that prompt reaches
                // onConfiramationDialogOK.
                if (profileModel == null || profileModel.nationalCode.equals("")) {
                    DialogHandler.getInstance(QuanorenApplication.mContext).showDoubleButtonConfirmation("تکمیل پروفایل", "برای این کار ابتدا باید پروفایل خود را تکمیل کرده و کد ملی خود را وارد کنید.", "تکمیل", "لغو", SettingActivity.this);
                    return;
                }
                showDialogSetPassword(!PreferencesHelper.getInstance().isPasswordSet());
            }
        });
    }

    /**
     * Shows a single-button message dialog that cannot be cancelled. OK dismisses it, and the
     * dismiss listener then opens ChargeSimActivity with an empty "from" extra, so the user lands
     * on the charge screen either way.
     */
    public void showFastChargeProblemDialog(String responseMessage) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DPTextView txtDescription = dialog.findViewById(R.id.txt_description);
        txtDescription.setText(responseMessage);
        RippleView ripple = dialog.findViewById(R.id.ripple_ok);
        ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(QuanorenApplication.mContext, ChargeSimActivity.class);
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isExit is a static flag set by exit(), so this screen closes itself if it is resumed
        // after a logout.
        if (QuanorenApplication.isExit)
            finish();
    }

    @Override
    public void onDialogConfirmationCallBackConfirmed() {
        exit();
    }

    /**
     * Logs out by blanking the stored API token, the password flag and the mobile number. It also
     * clears the in-memory apiToken and raises isExit before leaving the screen.
     */
    public void exit() {
        Log.d("exit app", "exit: exit");
        PreferencesHelper.getInstance().updateApiToken("");
        PreferencesHelper.getInstance().setPassword("");
        PreferencesHelper.getInstance().updateMobileNumber("");
        QuanorenApplication.apiToken = "";
        QuanorenApplication.isExit = true;
        onBackPressed();
        finish();
    }

    @Override
    public void onSuccessDialogDismissed() {

    }

    /**
     * Sends an activation request with active "1". A spinner replaces the switch until a callback
     * restores it. The flag is raised first so that the dialog's dismiss listener, which runs
     * right after this call, sees it set.
     */
    public void onPasswordSet(final String password) {
        this.passwordSetRequestIsSent = true;
        busyPassword.setVisibility(View.VISIBLE);
        this.chkSetPassword.setVisibility(View.INVISIBLE);
        PasswordSetModel request = new PasswordSetModel();
        request.password = password;
        request.active = "1";
        Call<BaseResponseModel> call = retroInterface.setPasswordActivationOnServer(request);

        call.enqueue(new retrofit2.Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                busyPassword.setVisibility(View.INVISIBLE);
                chkSetPassword.setVisibility(View.VISIBLE);
                // Only a responseStatus of "success" (whitespace trimmed) stores "true" and turns
                // the switch on. Any other status clears the stored flag and turns it off. The
                // server's message is shown in both cases.
                if (response.isSuccessful()) {
                    if ("success".equals(response.body().responseStatus.trim())) {
                        PreferencesHelper.getInstance().setPassword("true");
                        chkSetPassword.toggleOn();
                    } else {
                        PreferencesHelper.getInstance().setPassword("");
                        chkSetPassword.toggleOff();
                    }
                    DialogHandler.getInstance(SettingActivity.this).showSuccess(response.body().responseMessage, SettingActivity.this);
                } else {
                    // An HTTP error leaves the switch off and shows the body's message when one
                    // exists, falling back to the network-problem string.
                    chkSetPassword.toggleOff();
                    // an unsuccessful response carries no body
                    String message = response.body() != null ? response.body().responseMessage : getResources().getString(R.string.network_problem);
                    DialogHandler.getInstance(SettingActivity.this).dialogMessage(message, "اخطار", null, 0);
                }
                passwordSetRequestIsSent = false;
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // A transport failure also leaves the switch off and shows the network-problem
                // string.
                chkSetPassword.toggleOff();
                busyPassword.setVisibility(View.INVISIBLE);
                chkSetPassword.setVisibility(View.VISIBLE);
                DialogHandler.getInstance(SettingActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 0);
                passwordSetRequestIsSent = false;
            }
        });
    }

    /**
     * The deactivation request mirrors onPasswordSet with active "0" and the outcomes reversed:
     * success clears the stored flag and turns the switch off. A non-success status, an HTTP error
     * or a failure keeps or restores the switch in the on position.
     */
    public void onPasswordCleared(final String password) {
        busyPassword.setVisibility(View.VISIBLE);
        this.chkSetPassword.setVisibility(View.INVISIBLE);
        PasswordSetModel request = new PasswordSetModel();
        request.password = password;
        request.active = "0";
        Call<BaseResponseModel> call = retroInterface.setPasswordActivationOnServer(request);

        call.enqueue(new retrofit2.Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                busyPassword.setVisibility(View.INVISIBLE);
                chkSetPassword.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    // The success message goes through showSuccess, while a rejected status is
                    // shown as a warning dialog with the server's message.
                    if (response.body().responseStatus.trim().equals("success")) {
                        PreferencesHelper.getInstance().setPassword("");
                        chkSetPassword.toggleOff();
                        DialogHandler.getInstance(SettingActivity.this).showSuccess(response.body().responseMessage, SettingActivity.this);
                    } else {
                        PreferencesHelper.getInstance().setPassword("true");
                        chkSetPassword.toggleOn();
                        DialogHandler.getInstance(SettingActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 0);
                    }
                } else {
                    chkSetPassword.toggleOn();
                    // an unsuccessful response carries no body
                    String message = response.body() != null ? response.body().responseMessage : getResources().getString(R.string.network_problem);
                    DialogHandler.getInstance(SettingActivity.this).dialogMessage(message, "اخطار", null, 0);
                }
                passwordSetRequestIsSent = false;
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                busyPassword.setVisibility(View.INVISIBLE);
                chkSetPassword.setVisibility(View.VISIBLE);
                chkSetPassword.toggleOn();
                DialogHandler.getInstance(SettingActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 0);
                passwordSetRequestIsSent = false;
            }
        });
    }

    /**
     * Builds the password dialog. forActivation true asks for the password twice and calls
     * onPasswordSet. False asks once and calls onPasswordCleared with the typed value.
     */
    public void showDialogSetPassword(final boolean forActivation) {

        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        dialog.setCanceledOnTouchOutside(true);

        final DPTextView txtTittle = dialog.findViewById(R.id.dialog_title_txt);
        final DPTextView txtError = dialog.findViewById(R.id.txt_error);
        final DPEditText etxPass = dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        final DPEditText etxPassConfirm = dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password_confirmation);
        LinearLayout layPassConfirm = dialog.findViewById(R.id.lay_text_editor_wallet_password_confirmation);
        // The confirmation field's container is made visible only in activation mode.
        if (forActivation)
            layPassConfirm.setVisibility(View.VISIBLE);

        if (forActivation)
            txtTittle.setText(activity.getResources().getString(R.string.active_password));
        else
            txtTittle.setText("غیر فعالسازی رمز ورود به برنامه");

        etxPass.setHint(R.string.password);
        final RippleView btnConfirmation = dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        final RippleView btn_cancel = dialog.findViewById(R.id.dialog_entry_info_btn_cancel);
        btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                hideKeyboard(etxPass);
                hideKeyboard(etxPassConfirm);
                dialog.dismiss();
            }
        });
        btnConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Length is checked on the trimmed text. An empty entry first sets the "enter
                // password" message, but the length check that follows then replaces it with the
                // minimum-length message. For example, "abc" has length 3, which is less than 4,
                // so the dialog stays open with that error.
                try {
                    String password = etxPass.getText().toString();
                    String confirmPassword = etxPassConfirm.getText().toString();
                    if ("".equals(password.trim())) {
                        txtError.setVisibility(View.VISIBLE);
                        txtError.setText("لطفا رمز عبور را وارد نمایید");

                    }
                    if (password.trim().length() < 4) {
                        txtError.setVisibility(View.VISIBLE);
                        txtError.setText("رمز عبور باید حداقل 4 کاراکتر باشد");

                    } else {

                        if (forActivation) {
                            // In activation mode an empty confirmation shows its own error before
                            // the two values are compared.
                            if (confirmPassword == null || "".equals(confirmPassword)) {
                                txtError.setVisibility(View.VISIBLE);
                                txtError.setText("لطفا رمز عبور را تکرار کنید");

                            } else {
                                // The comparison is exact and untrimmed, so "1234 " and "1234"
                                // count as a mismatch. The untrimmed password is what gets sent.
                                if (!confirmPassword.equals(password)) {
                                    txtError.setVisibility(View.VISIBLE);
                                    txtError.setText("");
                                    txtError.setText("رمز عبور و تکرار آن مطابق نیستند");
                                } else {
                                    // The request is sent before the keyboard is hidden and the
                                    // dialog dismissed, so passwordSetRequestIsSent is already
                                    // true when the dismiss listener runs.
                                    onPasswordSet(password);
                                    hideKeyboard(etxPass);
                                    hideKeyboard(etxPassConfirm);
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            // Deactivation sends the single entered password with no confirmation,
                            // and the server's answer decides the outcome.
                            onPasswordCleared(password);
                            hideKeyboard(etxPass);
                            hideKeyboard(etxPassConfirm);
                            dialog.dismiss();
                        }
                    }
                } catch (NumberFormatException nfe) {

                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Flips the switch on dismiss only while an activation request is marked in
                // flight. A plain cancel, or the deactivation path, leaves it alone.
                if (passwordSetRequestIsSent)
                    chkSetPassword.toggle();
            }
        });
        dialog.show();
        // Called after show, this stops the back key and outside touches from closing the dialog,
        // so only the two buttons dismiss it.
        dialog.setCancelable(false);
    }

    /**
     * Asks for a national code and starts the wallet-password USSD action from the configured
     * shortCode.
     */
    private void dialogChangeWalletPassword() {

        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_entry_wallet_password);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DPTextView txtTitle = dialog.findViewById(R.id.dialog_title_txt);
        final DpEditTextNumber editNationalCode = dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        RippleView rippleConfirmation = dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        txtTitle.setText("کد ملی خود را وارد نمایید");
        editNationalCode.setHint("کد ملی");
        nationalCode = editNationalCode.getText().toString();
        rippleConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ConfigWalletOffLineConfig _walletConfig = getWalletConfig();
                // The config is checked again at confirm time. If it is missing, disabled or has
                // an empty shortCode, the dialog just closes and nothing is sent.
                if (!(_walletConfig != null && _walletConfig.changeWalletPasswordModel.isEnabled && !"".equals(_walletConfig.changeWalletPasswordModel.shortCode))) {
                    dialog.dismiss();
                } else {
                    String nationalCode = editNationalCode.getText().toString().trim();
                    // An empty entry shows a warning and keeps the dialog open for another try.
                    if ("".equals(nationalCode)) {
                        DialogHandler.getInstance(SettingActivity.this).dialogMessage("لطفا کدملی خود را وارد نمایید.", "اخطار", null, 0);
                        return;
                    }
                    // The shortCode is turned into a USSD action, and the trimmed code is passed
                    // to SharedSpace under the key "national_code" before the dialog closes.
                    USSDActionModel currentUSSDAction = SharedSpace.refineUSSDAction(_walletConfig.changeWalletPasswordModel.shortCode);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("national_code", nationalCode);
                    SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, params);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the _walletActions part of the latest stored configuration. It can be null, and both
     * callers handle that before reading changeWalletPasswordModel.
     */
    private ConfigWalletOffLineConfig getWalletConfig() {
        return PreferencesHelper.getInstance().getLatestConfiguration()._walletActions;
    }

    @Override
    public void OnDialogConfirmCancelChangeListener(int kind) {
        // 3 is the kind the exit-confirmation dialog is created with, so only that dialog's
        // confirmation logs out here.
        if (kind == 3) {
            exit();
        }
    }

    /**
     * Starts MainTest with an "activity" extra of "edit_profile" and closes this screen, which
     * leads the user to the profile editing that the password row asked for.
     */
    @Override
    public void onConfiramationDialogOK() {
        Bundle b = new Bundle();
        b.putString("activity", "edit_profile");
        Log.d("exit app", "exit: 5");
        Intent intent = new Intent(QuanorenApplication.mContext, MainTest.class);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfirmationDialogCancel() {

    }
}
