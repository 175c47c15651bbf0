/*
 * Takes the user from a one-second splash to the main screen. onCreate first forwards notification
 * intents, then initForm picks one of four routes: the password screen, direct entry with a stored
 * token, the phone form, or offline handling. tryLogin sends the normalised phone number, and its
 * response selects password mode or SMS-code mode; code mode runs a two-minute resend countdown. A
 * successful check stores the token and number and may pass through the national and introducer
 * form before loadMainPage registers an Android account and opens MainTest. DialogHandler reports
 * errors and calls back into OnDialogConfirmCancelChangeListener, whose meaning depends on
 * thirdStep.
 */
package ir.quanoren.quanorenApp.Activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.ActivationResponseModel;
import ir.quanoren.quanorenApp.Model.BaseRequestModel;
import ir.quanoren.quanorenApp.Model.BaseResponseModel;
import ir.quanoren.quanorenApp.Model.ForgetPassWordModel;
import ir.quanoren.quanorenApp.Model.LoginResponseModel;
import ir.quanoren.quanorenApp.Model.PasswordAuthenticationModel;
import ir.quanoren.quanorenApp.Model.ProfileModel;
import ir.quanoren.quanorenApp.Model.TermsResponseDataModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpButton;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.DpJustifyTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login flow in three screens that replace each other by visibility: mobile number, then
 * activation code or password, then national code and introducer code for first-time users.
 * Network results arrive through Retrofit callbacks, and the shared state lives in
 * QuanorenApplication statics and PreferencesHelper.
 */
public class LoginActivity extends Activity implements DialogHandler.setOnDialogConfirmCancelChangeListener {

    @BindView(R.id.login_btn_first_confimation)
    RippleView btnFirstConfimation;
    @BindView(R.id.login_edit_activation_code)
    DpEditTextNumber EditActivationCode;
    @BindView(R.id.login_btn_second_confimation)
    RippleView btnSecondConfimation;
    @BindView(R.id.login_edit_phone_number)
    DpEditTextNumber editPhoneNumber;
    @BindView(R.id.login_txt_send_activation_code)
    DpButton btnReSendActivationCode;
    @BindView(R.id.ll_login_activation_code)
    LinearLayout ll_activation;
    @BindView(R.id.ll_login_mobile_number)
    LinearLayout ll_mobile;
    @BindView(R.id.rel_re_send_activation)
    RelativeLayout relResendActivation;
    @BindView(R.id.lay_count_down_timer)
    RelativeLayout layCountDownTimer;
    @BindView(R.id.login_edit_passWord)
    DpEditTextNumber editPassWord;
    @BindView(R.id.txt_login_forgot_password)
    DPTextView txtForgotPassword;
    /**
     * Set by the first back press on the phone screen and cleared by a handler 2000 ms later; a
     * second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * The single running resend countdown. Every place that restarts it cancels the old instance
     * before creating a new one, so two timers never write to the same progress bar and label.
     */
    ResendCountDown counter;
    @BindView(R.id.profile_circular_progress_loss)
    ProgressBar prgCountDownTimer;
    @BindView(R.id.login_txt_timer)
    DPTextView txtTimer;
    @BindView(R.id.login_checkBox)
    ToggleButton checkBox;
    @BindView(R.id.login_txt_accept)
    DPTextView txtAccept;
    @BindView(R.id.login_txt_law)
    DPTextView txtLaw;
    /**
     * Created when the activity instance is constructed, so every request made by this screen goes
     * through the one service obtained from RetroAdapter.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();
    @BindView(R.id.iv_login_clear_1)
    ImageView iv_clear1;
    @BindView(R.id.iv_login_clear_2)
    ImageView iv_clear2;
    @BindView(R.id.iv_login_clear_3)
    ImageView iv_clear3;
    @BindView(R.id.iv_login_clear_4)
    ImageView iv_clear4;
    @BindView(R.id.login_btn_third_confimation)
    RippleView btnthirdConfimation;
    @BindView(R.id.login_third_national)
    DpEditTextNumber edit_national;
    @BindView(R.id.login_edit_introduce_code)
    DpEditTextNumber edit_introduce;
    @BindView(R.id.ly_third_introduce_code)
    RelativeLayout rl_introducer;
    @BindView(R.id.ll_login_national_code)
    LinearLayout ll_national;
    @BindView(R.id.login_scrollView)
    ScrollView scrollView;
    /**
     * Shared busy dialog. startBusyIndicator creates it, and stopBusyIndicator dismisses it and
     * sets it back to null.
     */
    public ProgressDialog progressDialog;
    /**
     * Mirrors the terms toggle, and tryLogin refuses to send while it is false. It starts true, so
     * the toggle is shown as on the first time.
     */
    public boolean checkBoxStatus = true;
    /**
     * Non-null only while a terms wait dialog is open, because that dialog's dismiss listener
     * clears it. getTermsData's callbacks test it to decide whether to show the terms or a retry
     * toast.
     */
    private ProgressDialog termsProgress;
    /**
     * The SMS-sent dialog, kept so onActivationSMSReceived can dismiss it when the code arrives.
     */
    private Dialog dialog;
    private DpJustifyTextView dialogTxtLaw;
    private RippleView dialogBtnConfimation;
    private AccountManager mAccountManager;
    /**
     * Set in onStop and cleared in onResume; loadFirstTime does nothing while it is true.
     */
    private boolean isStopped = false;

    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
        // loadFirstTime skips its work while isStopped is true, so resuming with
        // QuanorenApplication.configurationRefreshed set runs it now.
        if (QuanorenApplication.configurationRefreshed) {
            loadFirstTime("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuanorenApplication.mContext = this;
        mAccountManager = AccountManager.get(LoginActivity.this);
        QuanorenApplication.apiToken = PreferencesHelper.getInstance().getApiToken();
        Intent intent = getIntent();
        // Only intents that carry extras and are not a plain launcher start are inspected; all
        // others go straight to the splash below.
        if (intent.getExtras() != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            // When this activity is not the task root and the intent's data has the scheme checked
            // below, this copy finishes at once without showing anything.
            if (!isTaskRoot()) {
                if (intent.getData() != null) {
                    String action = intent.getData().getScheme();
                    if (action.equals("jiringapp")) {
                        finish();
                        return;
                    }
                }
            } else {
                // As task root, a browsable intent continues into the normal login flow, while any
                // other intent with extras is treated as a notification and forwarded.
                if (intent.hasCategory(Intent.CATEGORY_BROWSABLE)) {

                } else {
                    // Copies the data, title and id extras onto an intent for NoActivity marked
                    // from=noti. Missing keys give null strings and 0 for id, as Bundle getters
                    // do.
                    Intent intent1 = new Intent(LoginActivity.this, NoActivity.class);
                    intent1.putExtra("from", "noti");
                    intent1.putExtra("data", intent.getExtras().getString("data"));
                    intent1.putExtra("title", intent.getExtras().getString("title"));
                    intent1.putExtra("id", intent.getExtras().getInt("id"));
                    startActivity(intent1);
                    // After finish the method still sets the splash and posts the delayed
                    // runnable; the runnable's isFinishing check is what keeps initForm from
                    // running in this case.
                    finish();
                }
            }
        }

        // The splash layout is shown first, and initForm runs 1000 ms later unless the screen is
        // finishing by then. The login views are bound only when initUI swaps in activity_login.
        setContentView(R.layout.splash);

        QuanorenApplication.mContext = LoginActivity.this;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    initForm("");
            }
        }, 1000);
    }

    /**
     * One handler for the four clear icons. Each icon's visibility is driven by the matching
     * TextWatcher in initUI.
     */
    @OnClick({R.id.iv_login_clear_1, R.id.iv_login_clear_2, R.id.iv_login_clear_3, R.id.iv_login_clear_4})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_clear_1:
                editPhoneNumber.setText("");
                break;
            case R.id.iv_login_clear_2:
                // The second icon serves both the activation-code and password fields, which share
                // one row, and clears whichever of the two is visible.
                if (EditActivationCode.getVisibility() == View.VISIBLE)
                    EditActivationCode.setText("");
                else
                    editPassWord.setText("");
                break;
            case R.id.iv_login_clear_3:
                edit_national.setText("");
                break;
            case R.id.iv_login_clear_4:
                edit_introduce.setText("");
                break;
        }
    }

    /**
     * Holds the terms state. It is empty while the first fetch is pending, holds the marker
     * Retrofit_error after a failed fetch, and otherwise holds the fetched text. txtLaw's click
     * handler branches on these three cases.
     */
    private String termsText = "";

    private void getTermsData() {

        // Both failure paths store the error marker, so the next tap on txtLaw shows a wait dialog
        // and fetches again. A retry toast appears only when a wait dialog was open.
        Call<TermsResponseDataModel> call = retroInterface.getTerms();
        call.enqueue(new Callback<TermsResponseDataModel>() {
            @Override
            public void onResponse(Call<TermsResponseDataModel> call, Response<TermsResponseDataModel> response) {
                if (response.isSuccessful()) {
                    termsText = response.body().getTerms_text();
                    if (termsProgress != null) {  // the user is waiting for the terms, so show them now
                        termsProgress.dismiss();
                        showDialogLaw();
                    }
                } else {
                    termsText = "Retrofit_error";
                    if (termsProgress != null) {
                        termsProgress.dismiss();
                        Toast.makeText(LoginActivity.this, "برای مشاهده ی قوانین و مقررات دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<TermsResponseDataModel> call, Throwable t) {
                termsText = "Retrofit_error";
                if (termsProgress != null) {
                    termsProgress.dismiss();
                    Toast.makeText(LoginActivity.this, "برای مشاهده ی قوانین و مقررات دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void initUI() {
        // The terms fetch starts before the layout is inflated. Its callbacks touch only
        // termsText, termsProgress and new dialogs, never bound views, so the order is harmless.
        getTermsData();
        setContentView(R.layout.activity_login);
        // Every @BindView field stays null until this bind, which is why onBackPressed checks
        // ll_mobile for null.
        ButterKnife.bind(this);

        // Restores the toggle from checkBoxStatus, so a layout rebuilt by a second initUI call
        // keeps the user's last choice.
        checkBox.setToggleOn(checkBoxStatus);
        checkBox.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                checkBoxStatus = b;
            }
        });
        // Clicks on, and focus gains by, the phone and activation-code fields all post the same
        // scroll 250 ms later instead of running it at once.
        editPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollView.getBottom());
                    }
                }, 250);
            }
        });
        editPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the keyboard submits the number like the first button. Returning true
                // consumes the action; any other action returns false and keeps the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendPhoneNumber();
                    return true;
                }
                return false;
            }
        });
        editPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, scrollView.getBottom());
                        }
                    }, 250);
                }
            }
        });
        EditActivationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollView.getBottom());
                    }
                }, 250);
            }
        });
        EditActivationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, scrollView.getBottom());
                        }
                    }, 250);
                }
            }
        });
        // The watchers in this method only toggle clear icons: each icon is invisible while its
        // field is empty and visible otherwise. The password and activation-code watchers both
        // drive iv_clear2.
        editPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clear2.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        });
        EditActivationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    requestByActivation();
                    // Hides the keyboard using editPhoneNumber's window token. All the fields live
                    // in the same window, so that token also works while the code field has focus.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editPhoneNumber.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        btnFirstConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                sendPhoneNumber();
            }
        });
        txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLaw();
            }
        });
        btnSecondConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // typeOfActiviation is set by tryLogin from the server's action or by initForm's
                // stored-password branch. Any value other than using_password takes the
                // activation-code path.
                if (QuanorenApplication.typeOfActiviation.equals("using_password")) {
                    requestByPassword();
                } else {
                    requestByActivation();
                }
            }
        });
        editPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    requestByPassword();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editPhoneNumber.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        edit_national.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only makes the introducer field focusable; this handler does not move focus
                    // to it.
                    edit_introduce.setFocusable(true);
                    return true;
                }
                return false;
            }
        });
        edit_introduce.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done in the introducer field runs the same checks as the third confirmation
                    // button.
                    setCode();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editPhoneNumber.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        edit_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clear4.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear4.setVisibility(View.VISIBLE);
                }

            }
        });

        editPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clear1.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });

        edit_national.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clear3.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear3.setVisibility(View.VISIBLE);
                }
            }
        });

        EditActivationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clear2.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForgotPassword();
            }
        });

        txtLaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases. If nothing has been fetched yet, a wait dialog opens and the
                // pending getTermsData callback will close it. After a failed fetch, the wait
                // dialog opens and a new fetch starts. Otherwise the stored text is shown at once.
                if (termsText.equals("")) {
                    termsProgress = new ProgressDialog(LoginActivity.this);
                    termsProgress.setMessage("لطفا کمی شکیبا باشید...");
                    termsProgress.show();
                    termsProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            termsProgress = null;
                        }
                    });
                } else if (termsText.equals("Retrofit_error")) {
                    termsProgress = new ProgressDialog(LoginActivity.this);
                    termsProgress.setMessage("لطفا کمی شکیبا باشید...");
                    termsProgress.show();
                    termsProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            termsProgress = null;
                        }
                    });
                    getTermsData();
                } else {
                    showDialogLaw();
                }
            }
        });
    }

    /**
     * Raw text of the last phone submission, before normalisation; finishLogin uses it as the
     * account name.
     */
    private String mobile_number = "";

    private void sendPhoneNumber() {
        mobile_number = editPhoneNumber.getText().toString();
        if (mobile_number.length() == 0) {
            DialogHandler.getInstance(LoginActivity.this).dialogMessage("لطفا شماره تلفن خود را وارد نمایید", "خطا", LoginActivity.this, 3);
        } else if (mobile_number.length() < 5) {
            DialogHandler.getInstance(LoginActivity.this).dialogMessage("لطفا شماره تلفن خود را به صورت کامل وارد نمایید.", "خطا", LoginActivity.this, 3);
        } else {
            // The length check above guarantees at least 5 characters, so the 2, 3 and 4 character
            // prefix substrings cannot throw. Each accepted shape becomes an 11-digit local
            // number. 989121234567 gives 09121234567 by dropping 98 and adding 0. +989121234567
            // gives the same by replacing +98 with 0. 00989121234567 gives it by dropping 0098.
            // Any other shape shows the invalid-number message.
            if (mobile_number.substring(0, 2).equals("09") && mobile_number.length() == 11) {
                tryLogin(mobile_number);
            } else if (mobile_number.substring(0, 2).equals("98") && mobile_number.length() == 12) {
                tryLogin("0" + mobile_number.substring(2));
            } else if (mobile_number.substring(0, 3).equals("+98") && mobile_number.length() == 13) {
                tryLogin(mobile_number.replaceAll("\\+98", "0"));
            } else if (mobile_number.substring(0, 4).equals("0098") && mobile_number.length() == 14) {
                tryLogin("0" + mobile_number.substring(4));
            } else {
                DialogHandler.getInstance(LoginActivity.this).dialogMessage(getResources().getString(R.string.invalid_number), "خطا", LoginActivity.this, 3);
            }
            // The keyboard is hidden whatever the outcome, once the number has passed the length
            // checks.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editPhoneNumber.getWindowToken(), 0);
        }
    }

    private void tryLogin(String mobile_number) {
        if (!checkBoxStatus) {
            DialogHandler.getInstance(LoginActivity.this).dialogMessage("لطفا شرایط و ضوابط را مطالعه بفرمایید", "خطا", LoginActivity.this, 3);
        } else {
            startBusyIndicator();
            Call<LoginResponseModel> call = retroInterface.requestAuthentication(new BaseRequestModel(mobile_number, ""));
            call.enqueue(new Callback<LoginResponseModel>() {
                @Override
                public void onResponse(Call<LoginResponseModel> call, final Response<LoginResponseModel> response) {
                    stopBusyIndicator();
                    if (response.isSuccessful()) {
                        if (response.body().responseStatus.equals("success")) {
                            // onActivationSMSReceived reads isNewUser to decide whether a received
                            // code is submitted automatically.
                            QuanorenApplication.isNewUser = response.body().isNewUser;
                            // Stores the normalised argument, which the activation, password and
                            // resend requests send as the user name.
                            QuanorenApplication.mySimNumber = mobile_number;

                            // A missing or blank action leaves the previous typeOfActiviation in
                            // place; otherwise it is stored lower-cased, so USING_PASSWORD and
                            // using_password compare equal below.
                            if (response.body().action != null && !response.body().action.trim().equals("")) {
                                QuanorenApplication.typeOfActiviation = response.body().action.toLowerCase();
                            }
                            // Password mode swaps the phone row for the password field and hides
                            // the resend row. Activation mode shows the code field, the SMS-sent
                            // dialog and the countdown. Any other action value changes no views,
                            // so the phone screen stays up.
                            if (QuanorenApplication.typeOfActiviation.equals("using_password")) {
                                EditActivationCode.setVisibility(View.GONE);
                                editPassWord.setVisibility(View.VISIBLE);
                                ll_activation.setVisibility(View.VISIBLE);
                                relResendActivation.setVisibility(View.GONE);
                                ll_mobile.setVisibility(View.GONE);
                                // Stores a password marker in preferences. On later starts,
                                // initForm checks PreferencesHelper.isPasswordSet to choose the
                                // password screen.
                                PreferencesHelper.getInstance().setPassword("true");
                            } else if (QuanorenApplication.typeOfActiviation.equals("using_activation")) {
                                PreferencesHelper.getInstance().setPassword("");
                                EditActivationCode.setVisibility(View.VISIBLE);
                                editPassWord.setVisibility(View.GONE);
                                showDialogSendMessage();
                                ll_activation.setVisibility(View.VISIBLE);
                                startProgressBar();
                                relResendActivation.setVisibility(View.VISIBLE);
                                ll_mobile.setVisibility(View.GONE);
                                txtForgotPassword.setVisibility(View.GONE);
                                // The countdown is 2 * 60 * 1000 = 120000 ms, ticking every 10 ms.
                                if (counter == null) {
                                    counter = new ResendCountDown(2 * 60 * 1000, 10);
                                    counter.start();
                                } else {
                                    counter.cancel();
                                    counter = new ResendCountDown(2 * 60 * 1000, 10);
                                    counter.start();
                                }
                            }

                        } else {
                            // A non-success status shows the server's own message; an HTTP error
                            // shows the response's status message instead.
                            DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.body().responseMessage, "خطا", LoginActivity.this, 3);
                        }
                    } else {
                        DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.message(), "خطا", LoginActivity.this, 3);
                    }
                }

                @Override
                public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                    stopBusyIndicator();
                    DialogHandler.getInstance(LoginActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", LoginActivity.this, 3);
                }
            });
        }
    }

    /**
     * Set when a password reset starts a new login. requestByActivation then shows the
     * reactivation dialog instead of entering the app, and either answer to that dialog clears the
     * flag.
     */
    private boolean scenarioFromForgetPassword = false;

    /**
     * Called with an empty string by the splash timer and with the in-memory number after a
     * password reset. Online, it shows the password screen when a password is set, goes to the
     * main page when a token is stored, and otherwise shows the phone screen. Offline, it needs a
     * stored configuration to go on.
     */
    private void initForm(String mobileNumber) {
        PreferencesHelper.getInstance().setUsingOffline(false);
        QuanorenApplication.mySimNumber = PreferencesHelper.getInstance().getMyMobileNumber();
        QuanorenApplication.apiToken = PreferencesHelper.getInstance().getApiToken();
        PreferencesHelper.getInstance().init();
        QuanorenApplication.initImageLoader();
        if (QuanorenApplication.isNetworkAvailable()) {
            // The user name that requestByPassword sends is mySimNumber, loaded from preferences
            // above. The phone field is filled only for display and so that the non-empty guard in
            // requestByActivation passes.
            if (PreferencesHelper.getInstance().isPasswordSet()) {
                initUI();
                EditActivationCode.setVisibility(View.GONE);
                editPassWord.setVisibility(View.VISIBLE);
                ll_activation.setVisibility(View.VISIBLE);
                if (counter == null) {
                    counter = new ResendCountDown(2 * 60 * 1000, 10);
                    counter.start();
                } else {
                    counter.cancel();
                    counter = new ResendCountDown(2 * 60 * 1000, 10);
                    counter.start();
                }
                relResendActivation.setVisibility(View.GONE);
                ll_mobile.setVisibility(View.GONE);
                txtForgotPassword.setVisibility(View.VISIBLE);
                QuanorenApplication.typeOfActiviation = "using_password";
                editPhoneNumber.setText(QuanorenApplication.mySimNumber);

            } else {
                // With no password but a stored token, the form is skipped. loadMainPage runs
                // before any login layout is inflated, so if it does not navigate, the splash
                // stays and ll_mobile stays null.
                if (!QuanorenApplication.apiToken.equals("")) {
                    loadMainPage(null);
                } else {
                    initUI();
                }
            }
            // A non-empty number comes only from the password-reset callback. It marks the reset
            // scenario and requests a fresh code for that number.
            if (!mobileNumber.equals("")) {
                scenarioFromForgetPassword = true;
                editPhoneNumber.setText(mobileNumber);
                tryLogin(mobileNumber);
            }

        } else {
            // Offline start. Without a stored configuration only an error dialog appears. With a
            // configuration and a known number the app opens from stored data. With a
            // configuration but no number, the retry dialog of kind 2 is shown.
            PreferencesHelper.getInstance().setUsingOffline(true);
            if (PreferencesHelper.getInstance().getLatestConfiguration() == null) {
                DialogHandler.getInstance(LoginActivity.this).dialogMessage(getResources().getString(R.string.disconnect), "خطا", LoginActivity.this, 3);
            } else {
                if (!QuanorenApplication.mySimNumber.equals("")) {
                    loadMainPage(null);
                } else {
                    DialogHandler.getInstance(LoginActivity.this).dialog("ارتباط به اینترنت", "برای استفاده از برنامه باید به اینترنت متصل باشید.", "تلاش مجدد", "خروج", 2, LoginActivity.this);
                }
            }
        }
    }

    private void showDialogForgotPassword() {

        // Built on QuanorenApplication.mContext, which onCreate set to this activity. It reuses
        // the wallet-password layout, retitled and given a national-code hint.
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_entry_wallet_password);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final DPTextView txtTittle = dialog.findViewById(R.id.dialog_title_txt);
        final DpEditTextNumber editNationalCode = dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        txtTittle.setText("فراموشی رمز عبور");
        editNationalCode.setHint(getResources().getString(R.string.national_code));
        RippleView btnConfirmation = dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        btnConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                try {
                    // An empty entry keeps the dialog open and turns the hint into a prompt
                    // coloured main_color. A non-empty entry is trimmed and sent, and the dialog
                    // closes before the response arrives.
                    if (!editNationalCode.getText().toString().trim().equals("")) {
                        sendRequestForForgottinPassword(editNationalCode.getText().toString().trim());
                        dialog.dismiss();
                    } else {
                        editNationalCode.setHint("لطفا کد ملی خود را وارد نمائید");
                        editNationalCode.setHintTextColor(getResources().getColor(R.color.main_color));
                    }
                } catch (NumberFormatException nfe) {

                }
            }
        });

        dialog.show();

    }

    /**
     * On success the busy indicator is left showing. initForm then calls tryLogin, whose
     * startBusyIndicator does nothing while that dialog shows and whose callback dismisses it. The
     * stored password mode and token are cleared first, so initForm no longer takes the password
     * branch.
     */
    private void sendRequestForForgottinPassword(String nationalCode) {
        startBusyIndicator();
        ForgetPassWordModel requestModel = new ForgetPassWordModel();
        requestModel.nationalCode = nationalCode;
        Call<BaseResponseModel> call = retroInterface.requestForgetPassword(requestModel);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        PreferencesHelper.getInstance().setPassword("");
                        PreferencesHelper.getInstance().updateApiToken("");
                        // The argument is evaluated before initForm reloads mySimNumber from
                        // preferences, so it is the number currently held in memory. If that is
                        // empty, initForm only rebuilds the phone screen and requests no code.
                        initForm(QuanorenApplication.mySimNumber);
                    } else {
                        stopBusyIndicator();
                        DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.body().responseMessage, "خطا", LoginActivity.this, 3);
                    }
                } else {
                    stopBusyIndicator();
                    DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.message(), "خطا", LoginActivity.this, 3);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(LoginActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", LoginActivity.this, 3);
            }
        });
    }

    /**
     * The normalised number of the last code request, or the stored one, becomes userName, and
     * that same value is stored as the mobile number on success.
     */
    private void requestByPassword() {
        final PasswordAuthenticationModel request = new PasswordAuthenticationModel(QuanorenApplication.mySimNumber, "");
        request.password = editPassWord.getText().toString();
        startBusyIndicator();
        Call<ActivationResponseModel> call_activate = retroInterface.activatePasswordAuthentication(request);
        call_activate.enqueue(new Callback<ActivationResponseModel>() {
            @Override
            public void onResponse(Call<ActivationResponseModel> call, Response<ActivationResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        // The token is saved to preferences and also copied into
                        // QuanorenApplication.apiToken before navigation, so code reading either
                        // place sees the new value.
                        PreferencesHelper.getInstance().updateApiToken(response.body().responseAPIToken);
                        PreferencesHelper.getInstance().updateMobileNumber(request.userName);
                        QuanorenApplication.mySimNumber = request.userName;
                        QuanorenApplication.apiToken = response.body().responseAPIToken;
                        loadMainPage(null);
                    } else {
                        DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.body().responseMessage, "خطا", LoginActivity.this, 3);
                    }
                } else {
                    DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.message(), "خطا", LoginActivity.this, 3);
                }
            }

            @Override
            public void onFailure(Call<ActivationResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(LoginActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", LoginActivity.this, 3);

            }
        });
    }

    private void requestByActivation() {
        // Does nothing when the phone field is empty. The request itself uses mySimNumber, not
        // that field's text; the field serves only as a guard.
        if (!editPhoneNumber.getText().toString().equals("")) {
            final BaseRequestModel requestBaseModel = new BaseRequestModel(QuanorenApplication.mySimNumber, "");
            requestBaseModel.code = EditActivationCode.getText().toString();
            requestBaseModel.introducer = "";
            startBusyIndicator();
            Call<ActivationResponseModel> call_activate = retroInterface.activateAuthentication(requestBaseModel);
            call_activate.enqueue(new Callback<ActivationResponseModel>() {
                @Override
                public void onResponse(Call<ActivationResponseModel> call, Response<ActivationResponseModel> response) {
                    stopBusyIndicator();
                    if (response.isSuccessful()) {
                        if (response.body().responseStatus.equals("success")) {
                            PreferencesHelper.getInstance().updateApiToken(response.body().responseAPIToken);
                            PreferencesHelper.getInstance().updateMobileNumber(requestBaseModel.userName);
                            QuanorenApplication.mySimNumber = requestBaseModel.userName;
                            QuanorenApplication.apiToken = response.body().responseAPIToken;
                            // Outside the reset scenario, any needsToCompleteProfile value other
                            // than no, in any letter case, sets the must-complete flag. first_time
                            // then leads to the national-code form, and otherwise straight to the
                            // main page.
                            if (!scenarioFromForgetPassword) {
                                if (!response.body().needsToCompleteProfile.toLowerCase().equals("no")) {
                                    PreferencesHelper.getInstance().setMustCompleteProfile(true);
                                }
                                if (response.body().first_time) {
                                    firstTime(response.body().introducer);
                                } else {
                                    loadMainPage(null);
                                }
                            } else {
                                // In the reset scenario the app is not entered here. The
                                // two-button dialog is shown instead, with this activity passed as
                                // its listener.
                                DialogHandler.getInstance(QuanorenApplication.mContext).showDoubleButtonConfirmation("تغییر رمز عبور", "رمز عبور شما غیر فعال شد، برای حفظ امنیت بیشتر لازم است رمز عبور خود را دوباره فعال کنید", "فعال سازی", "انصراف", LoginActivity.this);
                            }
                        } else {
                            DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.body().responseMessage, "خطا", LoginActivity.this, 3);
                        }
                    } else {
                        DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.message(), "خطا", LoginActivity.this, 3);
                    }
                }

                @Override
                public void onFailure(Call<ActivationResponseModel> call, Throwable t) {
                    stopBusyIndicator();
                    DialogHandler.getInstance(LoginActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", LoginActivity.this, 3);

                }
            });
        }
    }

    /**
     * Switches to the third screen. An introducer of 0 hides the introducer row with INVISIBLE,
     * which keeps its space, and setCode then skips the introducer prompt because it checks that
     * visibility. The third button's listener is attached only here.
     */
    private void firstTime(int introducer) {
        ll_national.setVisibility(View.VISIBLE);
        ll_activation.setVisibility(View.GONE);

        rl_introducer.setVisibility(introducer == 0 ? View.INVISIBLE : View.VISIBLE);
        btnthirdConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                setCode();
            }
        });
    }

    private void setCode() {
        String msg = "", btn_txt = "", btn_next = "";
        // Worked cases. An empty national code gives the national-code prompt even when an
        // introducer was typed. A filled national code with an empty introducer and a visible row
        // gives the introducer prompt. A filled national code with the row invisible sends at
        // once.
        if (edit_national.getText().toString().equals("")) {
            msg = "خوش آمدید. \nدر صورت تمايل براي استفاده از خدمات کیف پول، کدملی خود را وارد کنید";
            btn_txt = "ورود کد ملی";
            btn_next = "ادامه";
        } else if (edit_introduce.getText().toString().equals("") && rl_introducer.getVisibility() == View.VISIBLE) {
            msg = "کد معرف خود را وارد نکرده اید. ";
            btn_txt = "ورود کد معرف";
            btn_next = "ادامه";
        }

        if (!msg.equals("")) {
            // thirdStep makes the next DialogHandler callback count as the answer to this prompt
            // rather than as a retry request.
            thirdStep = true;
            DialogHandler.getInstance(LoginActivity.this).dialog("توجه", msg, btn_txt, btn_next, 4, LoginActivity.this);
        } else {
            sendMainCodes();
        }
    }

    /**
     * Runs without the busy indicator, so the screen stays usable while the profile request is in
     * flight.
     */
    private void sendMainCodes() {
        ProfileModel profile = new ProfileModel();
        profile.nationalCode = edit_national.getText().toString();
        profile.introducer = edit_introduce.getText().toString();
        profile.apiToken = PreferencesHelper.getInstance().getApiToken();
        // The profile is saved locally before sending, so the stored copy holds the entered codes
        // even when the request fails.
        PreferencesHelper.getInstance().updateLatestProfileData(profile);
        Call<BaseResponseModel> call = retroInterface.updateProfileOfUser(profile);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (response.isSuccessful()) {
                    // Only the exact status error counts as failure; any other status value opens
                    // the main page.
                    if (response.body().responseStatus.equals("error")) {
                        DialogHandler.getInstance(LoginActivity.this).dialogMessage(response.body().responseMessage, "خطا", LoginActivity.this, 3);
                    } else {
                        loadMainPage(null);
                    }
                } else {
                    DialogHandler.getInstance(LoginActivity.this).dialogMessage("خطایی در ثبت اطلاعات رخ داده است.", "خطا", LoginActivity.this, 3);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                DialogHandler.getInstance(LoginActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", LoginActivity.this, 3);
            }
        });
    }

    /**
     * At most one busy dialog shows at a time; a repeat call while one is showing does nothing. A
     * dialog the user cancelled with back is replaced.
     */
    private void startBusyIndicator() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("در حال برقراری ارتباط با سرور");
            progressDialog.show();
        }
    }

    private void stopBusyIndicator() {
        try {
            // If no dialog was ever started, progressDialog is null and the exception from
            // isShowing is caught and printed. Setting the field to null after dismiss lets the
            // next startBusyIndicator build a fresh dialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Drives the circular progress bar and the mm:ss label while the resend button is hidden.
     * onTick writes to views bound by initUI, and every place that starts a countdown runs after
     * that binding. onDestroy cancels it.
     */
    public class ResendCountDown extends CountDownTimer {

        public ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is the remaining time in hundredths of a second: 60000 ms left sets 6000,
            // and the full 120000 ms would set 12000.
            prgCountDownTimer.setProgress((int) (millisUntilFinished / 10));
            // formatTime also updates the seconds field as a side effect, and the check below
            // reads that field.
            txtTimer.setText(formatTime(millisUntilFinished));
            if (seconds == 0) {

            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the timer is swapped for the resend button. Its handler
            // restarts the countdown and re-requests the code for the normalised number of the
            // first request.
            btnReSendActivationCode.setVisibility(View.VISIBLE);
            layCountDownTimer.setVisibility(View.GONE);
            btnReSendActivationCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startProgressBar();
                    startBusyIndicator();
                    BaseRequestModel baseModel = new BaseRequestModel(QuanorenApplication.mySimNumber, "");
                    Call<LoginResponseModel> call = retroInterface.requestAuthentication(baseModel);
                    call.enqueue(new Callback<LoginResponseModel>() {
                        @Override
                        public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                            // Any HTTP success, whatever its status field, shows the SMS-sent
                            // dialog again.
                            stopBusyIndicator();
                            if (response.isSuccessful()) {
                                showDialogSendMessage();
                            } else {
                                DialogHandler.getInstance(getApplicationContext()).dialogMessage(response.message(), "خطا", LoginActivity.this, 3);
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                            stopBusyIndicator();
                            DialogHandler.getInstance(getApplicationContext()).dialogMessage(getResources().getString(R.string.network_problem), "خطا", LoginActivity.this, 3);
                        }
                    });

                }
            });
        }

    }

    /**
     * Written by formatTime as the seconds part of its last input and read by onTick right after
     * that call.
     */
    long seconds;

    /**
     * Only minutes and seconds reach the output, each padded to two digits. Minutes are taken
     * modulo 2, matching the two-minute countdown. For example, 119990 ms gives 119 s, then 1
     * minute and 59 seconds, so 01:59; 5000 ms gives 00:05.
     */
    public String formatTime(long millis) {
        String output = "00:00";
        seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 2;
        hours = hours % 60;

        String secondsD = String.valueOf(seconds);
        String minutesD = String.valueOf(minutes);
        String hoursD = String.valueOf(hours);

        if (seconds < 10) {
            secondsD = "0" + seconds;
        }
        if (minutes < 10) {
            minutesD = "0" + minutes;
        }
        if (hours < 10) {
            hoursD = "0" + hours;
        }

        output = minutesD + ":" + secondsD;

        return output;
    }

    /**
     * Ignored in password mode. The code is placed in the field; a returning user's code is
     * submitted 1000 ms later, while a new user submits by hand. The SMS-sent dialog is closed if
     * one was created.
     */
    public void onActivationSMSReceived(String code) {
        if (!QuanorenApplication.typeOfActiviation.equals("using_password")) {
            EditActivationCode.setText(code);
            if (QuanorenApplication.isNewUser == false) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestByActivation();
                    }
                }, 1000);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Outside the reset scenario this does nothing. Inside it, the flag is cleared and the main
     * page opens with activity=setting in its bundle; the cancel path below opens it with no
     * extras.
     */
    public void onConfiramationDialogOK() {
        if (scenarioFromForgetPassword) {
            scenarioFromForgetPassword = false;
            Bundle bundle = new Bundle();
            bundle.putString("activity", "setting");
            loadMainPage(bundle);
        }
    }

    public void onConfirmationDialogCancel() {
        if (scenarioFromForgetPassword) {
            scenarioFromForgetPassword = false;
            loadMainPage(null);
        }
    }

    /**
     * Runs only while the activity is not stopped, because onStop sets isStopped. An empty msg opens
     * MainTest, with the extras the configuration fetch was given, and finishes; any other text is
     * shown as an error dialog of kind 6.
     */
    public void loadFirstTime(final String msg) {
        if (isStopped == false) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg == "") {
                        QuanorenApplication.firstTime = false;
                        Log.d("exit app", "exit: 6");
                        Intent intent = new Intent(QuanorenApplication.mContext, MainTest.class);
                        if (QuanorenApplication.bundle != null) {
                            intent.putExtras(QuanorenApplication.bundle);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage(msg, "خطا", LoginActivity.this, 6);
                    }
                }
            });
        }
    }

    /**
     * The configuration fetch runs on a new thread and is not awaited. Navigation depends only on
     * a configuration already being stored. With one, the account is registered and MainTest opens
     * with the bundle. Without one, firstTime is set and the activity stays.
     */
    private void loadMainPage(final Bundle bundle) {
        if (QuanorenApplication.isNetworkAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new SharedSpace().getNewestConfigurationFromServer(bundle);
                }
            }).start();
        }
        if (PreferencesHelper.getInstance().getLatestConfiguration() != null) {
            Log.d("exit app", "exit: 7");
            Intent intent = new Intent(QuanorenApplication.mContext, MainTest.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // finishLogin runs synchronously before startActivity, so the account and its token
            // exist by the time MainTest starts.
            finishLogin();
            startActivity(intent);
            finish();
        } else {
            QuanorenApplication.firstTime = true;
        }
    }

    /**
     * Hides the resend button, shows the timer row and restarts the countdown from 120000 ms,
     * cancelling any countdown already running.
     */
    private void startProgressBar() {
        btnReSendActivationCode.setVisibility(View.GONE);
        layCountDownTimer.setVisibility(View.VISIBLE);
        if (counter == null) {
            counter = new ResendCountDown(2 * 60 * 1000, 10);
            counter.start();
        } else {
            counter.cancel();
            counter = new ResendCountDown(2 * 60 * 1000, 10);
            counter.start();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (counter != null)
            counter.cancel();
        super.onDestroy();
    }

    /**
     * Shows termsText as it stands when called, with no loading checks. A new dialog is built on
     * every call, and its button and text view replace the ones held in the fields.
     */
    public void showDialogLaw() {
        final Dialog dialog = new Dialog(LoginActivity.this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_rules_and_conditions);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialogBtnConfimation = dialog.findViewById(R.id.dialog_btn_confimation);
        dialogTxtLaw = dialog.findViewById(R.id.dialog_txt_law);

        dialogBtnConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        dialogTxtLaw.setText(termsText);
        dialog.show();
    }


    @Override
    public void onBackPressed() {

        // ll_mobile is null until initUI binds the views, for example during the splash or after
        // initForm went straight to loadMainPage; in that case back just finishes.
        if (ll_mobile != null) {
            if (ll_mobile.getVisibility() == View.VISIBLE) {
                // On the phone screen, the first press shows a toast and opens a 2000 ms window,
                // and a second press within that window exits.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "برای خروج دکمه ی برگشت را فشار دهید", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            } else if (ll_national.getVisibility() == View.VISIBLE) {
                setCode();
            } else {
                ll_mobile.setVisibility(View.VISIBLE);
                ll_activation.setVisibility(View.GONE);
                ll_national.setVisibility(View.GONE);
            }
        } else {
            finish();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        View v = getCurrentFocus();

        // hide the keyboard when the touch falls outside the focused edit field
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            // Converts the raw screen point into v's parent coordinates so it can be compared with
            // getLeft and getRight. With v at screen x 100 and left 20, a touch at raw x 90 gives
            // 10, which is below 20, so the keyboard is hidden.
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }

        // The event is always passed on, so hiding the keyboard does not swallow the touch.
        return super.dispatchTouchEvent(event);

    }

    public void showDialogSendMessage() {
        // Stored in the field, replacing any earlier dialog, so onActivationSMSReceived can close
        // it. Back and outside touches cannot cancel it; only the OK ripple or that method closes
        // it.
        dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final DPTextView txtDescription = dialog.findViewById(R.id.txt_description);
        final ImageView imgSendMessage = dialog.findViewById(R.id.img_packet);
        txtDescription.setText("پیامکی حاوی کد فعالسازی برای شما ارسال شد. لطفا منتظر دریافت آن باشید");
        RippleView rippleOk = dialog.findViewById(R.id.ripple_ok);
        imgSendMessage.setBackgroundResource(R.drawable.anim_send_message);
        // Starts the frame animation by casting the background set just above; anim_send_message
        // must be an animation-list for the cast to succeed.
        AnimationDrawable animation = (AnimationDrawable) imgSendMessage.getBackground();
        animation.start();
        rippleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True from a setCode prompt until the next DialogHandler callback, which clears it.
     */
    private boolean thirdStep = false;

    /**
     * Outside the third step, only kind 0 acts: online it fetches the configuration, offline it
     * shows the kind 2 retry dialog again. In the third step, kind 2 proceeds, going straight to
     * the main page when both codes are empty and otherwise sending what was typed. Other kinds
     * leave the user on the form.
     */
    @Override
    public void OnDialogConfirmCancelChangeListener(int kind) {
        if (!thirdStep) {
            if (kind == 0) {
                if (QuanorenApplication.isNetworkAvailable()) {
                    new SharedSpace().getNewestConfigurationFromServer(null);
                } else {
                    DialogHandler.getInstance(LoginActivity.this).dialog("ارتباط به اینترنت", "برای استفاده از برنامه باید به اینترنت متصل باشید.", "تلاش مجدد", "خروج", 2, LoginActivity.this);
                }
            }
        } else {
            if (kind == 2) {
                if (edit_introduce.getText().toString().equals("") && edit_national.getText().toString().equals("")) {
                    loadMainPage(null);
                } else {
                    sendMainCodes();
                }
            }
            thirdStep = false;
        }
    }

    /**
     * The account name is the number last typed on the phone screen, taken before normalisation.
     * When that is empty, the stored mobile number is used. The stored API token is attached as
     * the "quanorenType" auth token.
     */
    private void finishLogin() {
        final String accountName = mobile_number;
        final String accountPassword = "ACCOUNT_PASSWORD";

        final Account account = new Account(accountName.equals("")?PreferencesHelper.getInstance().getMyMobileNumber():accountName, "ir.quanoren.jiringpay");
        final String authtoken = PreferencesHelper.getInstance().getApiToken();
        final String authtokenType = "quanorenType";

        // addAccountExplicitly returns false when the account already exists, and setAuthToken
        // runs either way, so a repeat login stores the current token on the existing account.
        mAccountManager.addAccountExplicitly(account,accountPassword,null);
        mAccountManager.setAuthToken(account,authtokenType,authtoken);

    }
}
