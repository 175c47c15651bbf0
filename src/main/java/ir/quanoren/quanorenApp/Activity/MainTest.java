/*
 * Main menu screen. onCreate binds the tiles, opens a profile or settings screen when an extra
 * asks for one, and sends the stored push token to the server until a send succeeds. On the first
 * resume initPage wires each service tile to its activity, starts the page animation and, 1.5 s
 * later, runs a fly-out layout of the circular menu in power-save mode. Three seconds after that
 * first resume a one-time profile-completion prompt may appear. Every resume also updates shared
 * application state, finishes the screen when the app-wide exit flag is set, and turns a refreshed
 * configuration action into an update or message dialog, whose results come back through the
 * dialog callbacks below.
 */
package ir.quanoren.quanorenApp.Activity;

import android.animation.TimeInterpolator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FcmTokenBodyDataModel;
import ir.quanoren.quanorenApp.Model.GetFcmResponseDataMmodel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.CircleLayout;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.MainPageAnimation;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends MainActivity for the toolbar and menu helpers called in onCreate and the isMain flag set
 * in onResume, and receives DialogHandler results through the callback methods overridden below.
 */
public class MainTest extends MainActivity implements DialogHandler.setOnDialogConfirmCancelChangeListener {


    public static boolean animaEnded = false;
    ArrayList<String> contactList;
    @BindView(R.id.img_sim_charge)
    ImageView imgSimCharge;

    @BindView(R.id.img_internet_charge)
    ImageView imgInternetCharge;
    @BindView(R.id.img_operation_service)
    ImageView imgOperationService;
    @BindView(R.id.img_fine)
    ImageView fine;
    @BindView(R.id.img_insurance)
    ImageView imgInsurance;
    @BindView(R.id.img_pay_bills)
    ImageView imgPayBills;
    @BindView(R.id.img_wallet)
    ImageView imgWallet;
    @BindView(R.id.img_buy)
    ImageView imgBuy;
    @BindView(R.id.img_charity)
    ImageView imgCharity;
    @BindView(R.id.img_cach)
    ImageView imgCash;
    @BindView(R.id.cherge_fast)
    ImageView imgFastCharge;
    /**
     * Guards initPage, so tiles, timers and the animation are set up once per instance even though
     * onResume runs on every return to the screen.
     */
    private boolean initialized = false;
    /**
     * Set by the first onMainAnimationended call that schedules the profile prompt, so a later
     * call in this instance cannot schedule it again.
     */
    private boolean animationEnded = false;
    private MainPageAnimation mainPageAnimation;
    private RelativeLayout relMain;
    /**
     * Created together with the activity; retroInterface is the Retrofit service that sendTokenId
     * calls.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_test);
        Log.d(getString(R.string.exit_app), "exit: oncreate");
        // Must follow setContentView, because binding looks the @BindView ids up in the layout
        // just inflated.
        ButterKnife.bind(this);
        mainPageAnimation = new MainPageAnimation(this);
        setToolbarTitle("منو اصلی");
        hideBottomMenu();
        hideHomeButton();
        hideBackButton();

        // This token is only logged; the value actually sent to the server is the one read from
        // preferences in sendTokenId.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MainTest", "Refreshed token: " + refreshedToken);
        // An extra stored under the key held in R.string.activity makes this screen open another
        // one on top of itself. 'edit_profile' opens the profile editor, 'setting' opens settings
        // with action 'password_set', and any other value is ignored.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey(getString(R.string.activity))) {
                if (b.getString(getString(R.string.activity)).equals("edit_profile")) {
                    Intent intent = new Intent(QuanorenApplication.mContext, EditUserProfileActivity.class);
                    startActivity(intent);
                } else if (b.getString(getString(R.string.activity)).equals("setting")) {
                    Intent intent = new Intent(QuanorenApplication.mContext, SettingActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putString("action", "password_set");
                    intent.putExtras(b2);
                    startActivity(intent);
                }
            }

        }
        // Runs on every onCreate; once a send has succeeded the preference flag checked inside
        // turns later calls into no-ops.
        sendTokenId();

    }

    /**
     * Sends the API token and the stored push token, but only while preferences say the push token
     * has not reached the server and the stored token is not empty. A successful response sets
     * that flag, so later launches skip the request. A failure only logs and leaves the flag
     * false, so the next onCreate tries again.
     */
    private void sendTokenId() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MainActivity", "Refreshed token: " + refreshedToken);

        if (!new PreferencesHelper().init().isFcmToServer(this)) {
            if (!new PreferencesHelper().init().getFcmToken(this).equals("")) {

                Call<GetFcmResponseDataMmodel> call = retroInterface.sendFcmToken(new FcmTokenBodyDataModel(new PreferencesHelper().init().getApiToken(), new PreferencesHelper().init().getFcmToken(this)));
                // enqueue runs the request in the background and reports the outcome to the
                // callback, so onCreate does not wait for the network.
                call.enqueue(new Callback<GetFcmResponseDataMmodel>() {
                    @Override
                    public void onResponse(Call<GetFcmResponseDataMmodel> call, Response<GetFcmResponseDataMmodel> response) {
                        // Only a 2xx status counts; any other status leaves the flag unset, just
                        // like a network failure.
                        if (response.isSuccessful()) {
                            new PreferencesHelper().init().setFcmToServer(true, MainTest.this);

                        }
                    }

                    @Override
                    public void onFailure(Call<GetFcmResponseDataMmodel> call, Throwable t) {
                        Log.d("onFailure", "onFailure: ");
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        Log.d(getString(R.string.exit_app), "exit: onDestroy");
        // Clears the app-wide exit flag so it does not finish the next main screen that resumes.
        QuanorenApplication.isExit = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the exit flag is set, the screen finishes instead of initializing, so it closes
        // rather than showing the menu.
        if (QuanorenApplication.isExit) {
            Log.d("exit app", "exit: onResume");
            finish();
        } else {
            // Stores this activity as the shared context before initPage runs; the tile listeners
            // and the fast-charge dialog build their intents and dialog from it.
            QuanorenApplication.mContext = this;
            isMain = true;

            if (!initialized) {
                initialized = true;
                initPage();

                // Posted only on the first resume, giving the page animation three seconds before
                // onMainAnimationended may show the profile prompt.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onMainAnimationended();
                    }
                },3000);
            }

            // Runs on every resume while the configuration-refreshed flag is set, so the
            // configured action is evaluated again each time.
            if (QuanorenApplication.configurationRefreshed)
                decisionBaseAction(QuanorenApplication.bundle);
        }
    }

    /**
     * Wires each tile to its target screen, schedules the power-save layout and starts the page
     * animation; onResume calls it once per instance.
     */
    private void initPage() {
        imgCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QuanorenApplication.mContext, CashActivity.class);
                startActivity(intent);
            }
        });

        // java.util.Timer fires on its own background thread, so the view work is posted back with
        // runOnUiThread. The size reads below need the circle layout to have been measured by the
        // time the 1.5 s delay ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Lollipop check comes first and && short-circuits, so
                        // isPowerSaveMode, which needs API 21, is never called on older devices.
                        // Outside power save this task does nothing.
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

                        // In power save mode the menu items are laid out with a simple fly-out animation
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pm.isPowerSaveMode()) {
                            CircleLayout pie = findViewById(R.id.pie);
                            ImageView view = findViewById(R.id.image);
                            // The division is done on ints before the float conversion: a width of
                            // 801 gives 400, not 400.5.
                            float pieCenterX = pie.getMeasuredWidth() / 2;
                            float pieCenterY = pie.getMeasuredHeight() / 2;
                            int metricBase = Math.min(pie.getMeasuredWidth(), pie.getMeasuredHeight());
                            for (int i = 0; i < pie.getChildCount(); i++) {
                                View child = pie.getChildAt(i);
                                // setX and setY move the child to the pie centre by changing its
                                // translation. Animating the translation back to 0 below makes it
                                // fly from the centre to its laid-out position in 150 ms.
                                child.setX(pieCenterX - child.getWidth() / 2);
                                child.setY(pieCenterY - child.getHeight() / 2);
                                TimeInterpolator interpolator = new MainTestInterpolator();
                                int cWidth = child.getMeasuredWidth();
                                // Scales each child so that its width is one fifth of the pie's
                                // shorter side. A 1000x800 pie and a 100-pixel-wide child give 800
                                // / 500 = 1.6.
                                float scale = metricBase / (float) (cWidth * 5);
                                child.setScaleX(scale);
                                child.setScaleY(scale);
                                child.animate()
                                        .translationX(0f)
                                        .translationY(0f)
                                        .setInterpolator(interpolator)
                                        .setDuration(150)
                                        .start();
                            }
                            // The pie is made visible only after every child has been placed at
                            // the centre, so it appears with the fly-out already under way.
                            pie.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 1500L);


        relMain = findViewById(R.id.rel_mani_main);
        relMain.setVisibility(View.VISIBLE);

        imgFastCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears earlier flow state, then marks this flow as a sim charge that uses the
                // last saved quick-charge settings.
                QuanorenApplication.resetAnything();
                QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.SimCharge;
                QuanorenApplication.simChargeConfigurationToPayment = PreferencesHelper.getInstance().getLatestQuickChargeModel();

                // With no saved quick-charge settings the user gets a message dialog instead of
                // the payment screen.
                if (QuanorenApplication.simChargeConfigurationToPayment == null)
                    showFastChargeProblemDialog("هنوز تنظیماتی برای شارژ سریع تعیین نشده است");
                else {

                    // The intent carries only the action type and a display label; the charge
                    // details stay in the shared application field set above.
                    Intent intent = new Intent(getApplicationContext(), PaymentMethodActivity.class);
                    Bundle b = new Bundle();
                    b.putString("payment_for", QuanorenApplication.QuanorenActionType.SimCharge.name());
                    b.putString("payment_type", "شارژ سریع سیم کارت اعتباری");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });

        DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        imgPayBills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuanorenApplication.mContext, PayBillsMainActivity.class);
                startActivity(intent);
            }
        });

        imgBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuanorenApplication.mContext, BuyActivity.class);
                startActivity(intent);
            }
        });

        imgWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QuanorenApplication.mContext, WalletActivity.class);
                startActivity(intent);
            }
        });
        imgInternetCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuanorenApplication.mContext, InternetChargeActivity.class);
                startActivity(intent);
            }
        });
        imgOperationService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(QuanorenApplication.mContext, OperationServiceActivity.class);
                startActivity(intent);
            }
        });
        imgInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile only shows a coming-soon message, with no listener and kind 0.
                DialogHandler.getInstance(MainTest.this).dialogMessage(getString(R.string.commingSoon), "اخطار", null, 0);
            }
        });
        fine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(QuanorenApplication.mContext, FineActivity.class);
                startActivity(intent);
            }
        });
        imgSimCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same empty 'from' extra is sent by the fast-charge dialog's dismiss handler.
                Intent intent = new Intent(QuanorenApplication.mContext, ChargeSimActivity.class);
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });
        imgCharity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuanorenApplication.mContext, CharityActivity.class);
                startActivity(intent);
            }
        });
        mainPageAnimation.invoke();
    }

    /**
     * Builds a one-button message dialog on the shared context that back presses and outside
     * touches cannot close, so the OK ripple is the way out. Dismissing it then opens the sim
     * charge screen with the same empty 'from' extra as the sim charge tile.
     */
    public void showFastChargeProblemDialog(String responseMessage) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        DPTextView txtDescription = dialog.findViewById(R.id.txt_description);
        txtDescription.setText(responseMessage);

        RippleView rippleOk = dialog.findViewById(R.id.ripple_ok);
        rippleOk.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });

        // Navigation sits in the dismiss listener rather than in the OK handler, so it runs
        // however the dialog is dismissed.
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
    public void onConfiramationDialogOK() {
        Bundle b = new Bundle();
        b.putString("activity", "edit_profile");
        Log.d("exit app", "exit: 4");
        Intent intent = new Intent(QuanorenApplication.mContext, MainTest.class);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    /**
     * Cancelling the prompt needs no action, because the must-complete flag was already cleared
     * when the prompt was shown.
     */
    @Override
    public void onConfirmationDialogCancel() {

    }

    /**
     * Rises linearly to 0.85 at input 0.3 (17/6 × 0.3). The remaining 0.7 is then stretched to
     * 0..1, climbs on linearly from 0.85 to 1 and one sine period is added, so the move overshoots
     * and settles at its full distance at input 1.
     */
    private class MainTestInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float input) {
            // First phase: input 0.15 gives 17 × 0.15 / 6 = 0.425, half of the 0.85 reached at
            // 0.3.
            if (input < 0.3)
                return 17.0f * input / 6.0f;
            else {
                // Maps 0.3..1 onto 0..1; for example, input 0.65 becomes 0.35 × 10 / 7 = 0.5.
                input = (input - 0.3f) * 10.0f / 7.0f;
                // toRadians(360) is 2π, so the sine term is 0 at both ends and the result runs
                // from 0.85 to exactly 1. In between it peaks near 0.85 + 0.0375 + 1/6 ≈ 1.05 at
                // mapped input 0.25, and it dips near 0.9625 − 0.167 ≈ 0.80 at 0.75.
                return (float) (0.85 + 0.15 * input + Math.sin(Math.toRadians(360.0) * input) / 6.0);
            }
        }


    }

    /**
     * Synchronized and guarded by animationEnded, so it schedules the prompt at most once per
     * instance, and only when preferences say the profile must be completed. The must-complete
     * flag is cleared right after the dialog is shown 200 ms later, so later instances skip it
     * too. This activity is passed as the dialog's listener.
     */
    public synchronized void onMainAnimationended() {

        if (PreferencesHelper.getInstance().mustCompleteProfile() && !animationEnded) {
            animationEnded = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogHandler.getInstance(QuanorenApplication.mContext).showDoubleButtonConfirmation("تکمیل پروفایل", getString(R.string.completing_profile), "تکمیل", "لغو", MainTest.this);
                    PreferencesHelper.getInstance().setMustCompleteProfile(false);
                }
            }, 200);

        }
    }

    /**
     * Picks a dialog from the refreshed configuration's action type. 'update' and 'force_update'
     * both show the update dialog and differ only in the fifth argument (0 versus 1). 'error'
     * shows a message with kind 4 and 'info' one with kind 1. Any other type shows nothing.
     */
    private void decisionBaseAction(Bundle bundle) {
        if (QuanorenApplication.configResponseModel.action.getType().equals("update")) {
            DialogHandler.getInstance(MainTest.this).dialog(getString(R.string.update), QuanorenApplication.configResponseModel.action.getMessage(), getString(R.string.update), "بعدا", 0, MainTest.this);
        } else if (QuanorenApplication.configResponseModel.action.getType().equals("force_update")) {
            DialogHandler.getInstance(MainTest.this).dialog(getString(R.string.update), QuanorenApplication.configResponseModel.action.getMessage(), getString(R.string.update), "بعدا", 1, MainTest.this);
        } else if (QuanorenApplication.configResponseModel.action.getType().equals("error")) {
            DialogHandler.getInstance(MainTest.this).dialogMessage(QuanorenApplication.configResponseModel.action.getMessage(), "خطا", MainTest.this, 4);
        } else if (QuanorenApplication.configResponseModel.action.getType().equals("info")) {
            DialogHandler.getInstance(MainTest.this).dialogMessage(QuanorenApplication.configResponseModel.action.getMessage(), "توجه", MainTest.this, 1);
        }
    }

    /**
     * Kind 1 opens the configured update URL in an external viewer and finishes this screen, but
     * only when the action type is 'update' or 'force_update', so a kind 1 result from an 'info'
     * message does nothing. Kind 4, the kind passed with the error message, finishes the screen.
     * Other kinds are ignored.
     */
    @Override
    public void OnDialogConfirmCancelChangeListener(int kind) {
        if (kind == 1) {
            if (QuanorenApplication.configResponseModel.action.getType().equals("update") || QuanorenApplication.configResponseModel.action.getType().equals("force_update")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(QuanorenApplication.configResponseModel.action.getUpdate_url()));
                startActivity(i);
                finish();
            }
        } else if (kind == 4) {
            finish();
        }
    }


}
