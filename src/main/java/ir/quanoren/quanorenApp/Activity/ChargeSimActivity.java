/*
 * Drives a SIM charge purchase screen. A mobile number that is typed, or chosen from favorites or
 * contacts, triggers a lookup of the operator's charge configuration. The lookup goes to the
 * server when the network is available; otherwise it uses the cached configuration list, matched
 * by the number's operator prefix. setConfigurationBySimInfo stores the configuration, builds a
 * fresh PaySimChargeModel and cascades through onChargeModelSelected and onChargeTypeSelected,
 * which set the default price. The plus and minus buttons then step the price, mirroring it in
 * QuanorenApplication's static price fields and the pay model, and actionPay publishes the pay
 * model through a static field before opening the payment method screen.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.OperatorPrefixModel;
import ir.quanoren.quanorenApp.Model.PaySimChargeModel;
import ir.quanoren.quanorenApp.Model.SimChargeConfiguration;
import ir.quanoren.quanorenApp.Model.SimChargeInfoRequestModel;
import ir.quanoren.quanorenApp.Model.SimChargeModel;
import ir.quanoren.quanorenApp.Model.SimChargeType;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.quanorenApp.ui.SelectUser;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for buying SIM charge. The user enters a number, loads its operator configuration, picks
 * model, type and amount, then goes to payment. Price state is shared through static fields on
 * QuanorenApplication.
 */
public class ChargeSimActivity extends MainActivity implements MobileInputControllerView.OnMobileInputActionListener {
    /**
     * Number input widget; this activity is its listener, so number changes and favorite or
     * contact requests arrive in the callbacks at the end of the class.
     */
    @BindView(R.id.sim_charge_mobile_controller)
    MobileInputControllerView mobileController;
    /**
     * Shows the valid amount plus the optional extra amount; every price change rewrites it.
     */
    @BindView(R.id.txt_charge_sim_price)
    DPTextView txtPrice;

    /**
     * Opens the charge model picker, but only when the loaded configuration offers more than one
     * model.
     */
    @BindView(R.id.charge_sim_rel_picker_Property)
    RelativeLayout relPickerProperty;
    @BindView(R.id.charge_sim_txt_picker_Property)
    DPTextView txtProperty;

    /**
     * Picker arrow, made invisible when the configuration has a single model that is selected
     * automatically.
     */
    @BindView(R.id.img_charge_sim_model_picker_image_pick)
    ImageView imgModelPickerImage;
    @BindView(R.id.img_charge_simtype_picker_image_pick)
    ImageView imgTypePickerImage;

    @BindView(R.id.charge_sim_txt_picker_type_of_charge)
    DPTextView txtTypeOfCharge;
    @BindView(R.id.charge_sim_rel_picker_type_of_charge)
    RelativeLayout relPickerTypeOfCharge;

    /**
     * Starts the configuration lookup; hidden while a request is in flight and once a
     * configuration is applied, shown again by resetForm.
     */
    @BindView(R.id.charge_sim_btn_resume)
    RippleView btnGetInfo;

    /**
     * Opens the extra-amount screen; visible only for charge types with custom amounts enabled.
     */
    @BindView(R.id.charge_sim_rel_ideal)
    RelativeLayout relLaySetOptionalChargeAmmount;

    /**
     * Made visible only in setConfigurationBySimInfo, so actionPay runs after the pay model and
     * configuration it reads have been built.
     */
    @BindView(R.id.charge_sim_btn_pay)
    RippleView btnPay;
    /**
     * Holds the model, type and price controls; revealed by the slide-in animation and hidden by
     * resetForm.
     */
    @BindView(R.id.lay_main_operation_charge_sim_activity)
    LinearLayout layMainOperations;

    @BindView(R.id.charge_sim_ripple_plus)
    ImageView ripplePlus;
    @BindView(R.id.charge_sim_ripple_minus)
    ImageView rippleMinus;

    /**
     * Fast charge toggle; when on, actionPay stores the pay model as the quick charge.
     */
    @BindView(R.id.fast_charge_checkBox)
    ToggleButton checkBox;


    /**
     * Index into validAmmountsList of the shown valid amount; in custom-amount mode it still moves
     * with each step, but the price is computed from the shared value instead.
     */
    int priceStepper = 0;
    RetroAdapter retroAdapter = new RetroAdapter();
    /**
     * Retrofit service used for the configuration request.
     */
    RetroInterface retroInterface = retroAdapter.getTService();
    /**
     * Allowed preset amounts from the current configuration, in the order the stepper walks them;
     * replaced on every configuration or type selection.
     */
    ArrayList<Long> validAmmountsList = new ArrayList<>();
    private ArrayList<SimChargeModel> chargeModelList;
    private ArrayList<SimChargeType> chargeTypeList;
    /**
     * Configuration last applied; its minimum and maximum bound the custom-amount steps, and its
     * operator title and logo go into the payment.
     */
    private SimChargeConfiguration _currentConfigurationSimInfo = null;
    /**
     * Pay model under construction; each setConfigurationBySimInfo creates a new one, so earlier
     * choices are dropped when a new configuration arrives.
     */
    private PaySimChargeModel _currentConfigToPaySimCharge = null;
    /**
     * Optional amount at the moment the extra-amount screen was opened.
     */
    private long lastSetOptionalAmountOfPrice = 0;
    /**
     * Contact last picked from the contact list, kept so the add-to-favorites dialog can prefill
     * its name while the number still matches.
     */
    private SelectUser lastContactThatSelectedToView = null;
    private boolean isConfiguredForFastCharge = false;
    /**
     * Saved quick charge to replay over the next configuration; set only when opened from settings
     * and cleared once applied.
     */
    private PaySimChargeModel quickChargeToShow = null;

    /**
     * When the help view's tag is "top", back clicks the help view instead of leaving; otherwise
     * normal back handling applies.
     */
    @Override
    public void onBackPressed() {
        if (rl_help.getTag().toString().equals("top")) {
            rl_help.performClick();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_sim);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.charge_sim);

        setHelpView("charge" , "چطور شارژ بگیرم؟");

        // Records SimCharge as the app-wide current action type.
        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.SimCharge;

        priceStepper = 0;
        // Receives number, favorite and contact events from the input widget.
        mobileController.setOnMobileInputActionListener(this);
        mobileController.setQuanorenActionType(QuanorenApplication.QuanorenActionType.SimCharge);

        ripplePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset mode allows a step while a next entry exists; e.g. with list [10000,
                // 20000, 50000] and priceStepper 1, one more step reaches 50000.
                boolean allowed = priceStepper < validAmmountsList.size() - 1;
                long gapPrice = 0;
                // custom amounts move in fixed steps up to the configured maximum
                if (_currentConfigToPaySimCharge.selectedChargeType != null && _currentConfigToPaySimCharge.selectedChargeType.isCustomAmmountEnabled) {
                    gapPrice = 10000;
                    // Example: valid 40000, optional 5000, maximum 50000 gives 40000 + 10000 +
                    // 5000 = 55000, over the maximum, so the step is refused.
                    allowed = QuanorenApplication.validAmountOfPrice + gapPrice + QuanorenApplication.optionalAmountOfPrice <= _currentConfigurationSimInfo.maximumPriceAmmount;
                }
                if (allowed) {
                    priceStepper++;
                    // Preset mode takes the list entry at the new index; custom mode adds the
                    // fixed gap to the current shared amount.
                    QuanorenApplication.validAmountOfPrice = gapPrice == 0 ? validAmmountsList.get(priceStepper) : QuanorenApplication.validAmountOfPrice + gapPrice;
                    txtPrice.setText(SharedSpace.formatPrice(QuanorenApplication.validAmountOfPrice + QuanorenApplication.optionalAmountOfPrice));
                    _currentConfigToPaySimCharge.validAmmountOfPrice = QuanorenApplication.validAmountOfPrice;
                    // The stored index is 1-based, and 0 means the amount is not a preset; e.g. a
                    // custom 30000 missing from the list stores 0.
                    _currentConfigToPaySimCharge.priceAmmountSelectedIndex = validAmmountsList.contains(_currentConfigToPaySimCharge.validAmmountOfPrice) ? validAmmountsList.indexOf(_currentConfigToPaySimCharge.validAmmountOfPrice) + 1 : 0;
                }
            }
        });

        rippleMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset mode allows a step only above index 0, so the read after the decrement
                // never goes below the first entry.
                boolean allowed = priceStepper > 0;
                long gapPrice = 0;
                // custom amounts move in fixed steps down to the configured minimum
                if (_currentConfigToPaySimCharge.selectedChargeType != null && _currentConfigToPaySimCharge.selectedChargeType.isCustomAmmountEnabled) {
                    gapPrice = 10000;
                    // Example: valid 20000, optional 5000, minimum 20000 gives 20000 + 5000 -
                    // 10000 = 15000, below the minimum, so the step is refused.
                    allowed = QuanorenApplication.validAmountOfPrice + QuanorenApplication.optionalAmountOfPrice - gapPrice >= _currentConfigurationSimInfo.minimumPriceAmmount;
                }
                if (allowed) {
                    priceStepper--;
                    QuanorenApplication.validAmountOfPrice = gapPrice == 0 ? validAmmountsList.get(priceStepper) : QuanorenApplication.validAmountOfPrice - gapPrice;
                    txtPrice.setText(SharedSpace.formatPrice(QuanorenApplication.validAmountOfPrice + QuanorenApplication.optionalAmountOfPrice));
                    _currentConfigToPaySimCharge.validAmmountOfPrice = QuanorenApplication.validAmountOfPrice;
                    _currentConfigToPaySimCharge.priceAmmountSelectedIndex = validAmmountsList.contains(QuanorenApplication.validAmountOfPrice) ? validAmmountsList.indexOf(QuanorenApplication.validAmountOfPrice) + 1 : 0;
                }
            }
        });

        relLaySetOptionalChargeAmmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the extra-amount screen only while the total is still below the configured
                // maximum, and records the current optional amount first for onResume's
                // comparison.
                if (QuanorenApplication.validAmountOfPrice + QuanorenApplication.optionalAmountOfPrice < _currentConfigurationSimInfo.maximumPriceAmmount) {
                    lastSetOptionalAmountOfPrice = QuanorenApplication.optionalAmountOfPrice;
                    Intent intent = new Intent(ChargeSimActivity.this.getApplicationContext(), IdealChargeSimActivity.class);
                    startActivity(intent);
                }
            }
        });

        relPickerProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single model is auto-selected in setConfigurationBySimInfo, so the picker is
                // needed only for two or more.
                if (chargeModelList != null && chargeModelList.size() > 1) {
                    showDialogChargeModelPicker(chargeModelList);
                }
            }
        });

        relPickerTypeOfCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single type is auto-selected by onChargeModelSelected, so the picker is needed
                // only for two or more.
                if (chargeTypeList != null && chargeTypeList.size() > 1) {
                    showDialogChargeTypePicker(chargeTypeList);
                }
            }
        });

        checkBox.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isConfiguredForFastCharge = on;
            }
        });

        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Reads the number at click time, so any edit since the lookup is validated again
                // in actionPay.
                actionPay(mobileController.getMobileNumber());
            }
        });

        btnGetInfo.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                actionGetInfo(mobileController.getMobileNumber());
            }
        });

        // The launching intent must carry a "from" extra, or this line throws. Coming from
        // "setting" fetches the stored quick charge's number, applies its saved choice over the
        // reply (setConfigurationBySimInfo) and forces fast charge on and locked.
        if(getIntent().getExtras().getString("from").equals("setting"))
        {
            // Takes the quick charge published in the shared payment field and keeps it for
            // setConfigurationBySimInfo to replay.
            quickChargeToShow = QuanorenApplication.simChargeConfigurationToPayment;
            checkBox.toggleOn();
            // Disabling the toggle keeps fast charge on, so paying from this path rewrites the
            // stored quick charge.
            checkBox.setEnabled(false);
            mobileController.setMobileNumber(quickChargeToShow.mobileNumber);
        }
        else
            mobileController.setMobileNumber(QuanorenApplication.mySimNumber);
    }


    /**
     * Loads the charge configuration for a number; does nothing while the input widget is locked,
     * as getConfigurationFromServer keeps it during a request, so repeated triggers don't start
     * parallel requests.
     */
    private void actionGetInfo(String mobile) {
        if (!mobileController.isLocked()) {
            if (SharedSpace.validMobileNumber(mobile)) {
                if (QuanorenApplication.isNetworkAvailable()) {
                    getConfigurationFromServer(mobile);
                } else {
                    // Offline path: picks from the cached configuration list the entry whose
                    // operatorCode matches the operator found for the number's prefix.
                    ArrayList<SimChargeConfiguration> _allSimChargeConfigs =  PreferencesHelper.getInstance().getLatestConfiguration()._allSimChargeConfigs;
                    SimChargeConfiguration tempConfig = null;
                    OperatorPrefixModel operator = QuanorenApplication.getOperatorByPrefix(mobile);
                    for (SimChargeConfiguration config: _allSimChargeConfigs)
                    {
                        // The loop has no break, so when several configurations share the operator
                        // code the last one wins; an unknown prefix leaves tempConfig null and
                        // shows the error.
                        if(operator != null && config.operatorCode.equals(operator.operator))
                            tempConfig = config;
                    }

                    if(tempConfig == null)
                    {
                        DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("خطا در گرفتن اطلاعات در حالت آفلاین پیش آمده است", "خطا", null, 0);
                    }
                    else {
                        setConfigurationBySimInfo(tempConfig);
                        // Refreshes the shown total from the shared amounts that the cascade in
                        // setConfigurationBySimInfo has just set.
                        txtPrice.setText(SharedSpace.formatPrice(QuanorenApplication.validAmountOfPrice + QuanorenApplication.optionalAmountOfPrice));
                    }
                }
            } else {
                DialogHandler.getInstance(this).dialogMessage("یک شماره تلفن معتبر وارد نمایید", "خطا", null, 0);
            }
        }
    }

    /**
     * Finalises the pay model and hands it to the payment screen through
     * QuanorenApplication.simChargeConfigurationToPayment; it relies on setConfigurationBySimInfo
     * having built the model and configuration.
     */
    private void actionPay(String mobile) {
        if (!mobileController.isLocked()) {
            if (SharedSpace.validMobileNumber(mobile)) {
                // The total is valid plus optional, e.g. 20000 + 5000 = 25000; the index is then
                // looked up for that total and is 0 when the total is not a preset amount.
                _currentConfigToPaySimCharge.priceAmmountToPay = _currentConfigToPaySimCharge.validAmmountOfPrice + _currentConfigToPaySimCharge.optionalAmmountOfPrice;
                _currentConfigToPaySimCharge.priceAmmountSelectedIndex = validAmmountsList.contains(_currentConfigToPaySimCharge.priceAmmountToPay) ?
                        validAmmountsList.indexOf(_currentConfigToPaySimCharge.priceAmmountToPay) + 1 : 0;

                // This assigns a reference, not a copy, so the operator title and logo written
                // next also land on this activity's own pay model.
                QuanorenApplication.simChargeConfigurationToPayment = _currentConfigToPaySimCharge;
                QuanorenApplication.simChargeConfigurationToPayment.operatorTitle = _currentConfigurationSimInfo.simOperatorTitle;
                QuanorenApplication.simChargeConfigurationToPayment.operatorLogoUrl = _currentConfigurationSimInfo.operatorLogoURL;

                // Saved only when the toggle is on; opened from settings it is forced on, so the
                // quick charge is overwritten with the current choice.
                if(isConfiguredForFastCharge)
                    PreferencesHelper.getInstance().updateQuickChargeInfo(_currentConfigToPaySimCharge);

                Intent intent = new Intent(getApplicationContext(), PaymentMethodActivity.class);
                Bundle b = new Bundle();
                // payment_for carries the action type's enum name.
                b.putString("payment_for", QuanorenApplication.QuanorenActionType.SimCharge.name());
                b.putString("payment_type", "پرداخت شارژ سیم کارت اعتباری");
                intent.putExtras(b);
                startActivity(intent);
            } else {
                DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("شماره همراه نامعتبر است", "خطا", null, 0);
            }
        }
    }

    /**
     * Sends the number with the API token and applies the reply asynchronously; the widget lock,
     * busy indicator and hidden fetch button are undone at the start of both onResponse and
     * onFailure, so the form is usable again whatever the outcome.
     */
    private void getConfigurationFromServer(final String mobile) {
        mobileController.lock();
        startBusyIndicator("در حال در یافت اطلاعات ....");
        btnGetInfo.setVisibility(View.GONE);
        SimChargeInfoRequestModel model = new SimChargeInfoRequestModel(QuanorenApplication.apiToken);
        model.mobile = mobile;
        Call<SimChargeConfiguration> call = retroInterface.getSimChargeInfoByPhoneNumber(model);
        call.enqueue(new Callback<SimChargeConfiguration>() {
            @Override
            public void onResponse(Call<SimChargeConfiguration> call, Response<SimChargeConfiguration> response) {
                btnGetInfo.setVisibility(View.VISIBLE);
                mobileController.unLock();
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    // An HTTP success still needs responseStatus "success"; otherwise the server's
                    // responseMessage is shown as the error.
                    if (response.body().responseStatus.equals("success")) {
                        setConfigurationBySimInfo(response.body());
                    } else {
                        DialogHandler.getInstance(ChargeSimActivity.this).dialogMessage(response.body().responseMessage, "خطا", null, 0);
                    }
                } else {
                    // Retrofit's body() is null for non-2xx replies, so this normally falls back
                    // to the generic network problem message.
                    String message = response.body() != null ? response.body().responseMessage : ChargeSimActivity.this.getResources().getString(R.string.network_problem);
                    DialogHandler.getInstance(ChargeSimActivity.this).dialogMessage(message, "خطا", null, 0);
                }
            }

            @Override
            public void onFailure(Call<SimChargeConfiguration> call, Throwable t) {
                btnGetInfo.setVisibility(View.VISIBLE);
                mobileController.unLock();
                stopBusyIndicator();
                DialogHandler.getInstance(ChargeSimActivity.this).dialogMessage(ChargeSimActivity.this.getResources().getString(R.string.network_problem), "خطا", null, 0);
            }
        });
    }

    /**
     * Applies a configuration: keeps it, starts a fresh pay model for the current number, and
     * reveals the operator logo, pay button and operation panel. It then auto-selects a model,
     * which in turn selects a type and a price.
     */
    private void setConfigurationBySimInfo(SimChargeConfiguration simInfo) {
        _currentConfigurationSimInfo = simInfo;
        _currentConfigToPaySimCharge = new PaySimChargeModel();
        _currentConfigToPaySimCharge.mobileNumber = mobileController.getMobileNumber();

        mobileController.setImageLogo(simInfo.operatorLogoURL);
        btnPay.setVisibility(View.VISIBLE);
        btnGetInfo.setVisibility(View.GONE);
        // The panel is made visible when the slide-in starts, so it appears already moving rather
        // than before the animation.
        YoYo.with(Techniques.SlideInRight).duration(400).withListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {
                layMainOperations.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(layMainOperations);
        // The price and model lists are replaced before any selection, since onChargeModelSelected
        // and onChargeTypeSelected read them.
        validAmmountsList = simInfo.validAmmountForChargePrice;
        chargeModelList = simInfo.chargeModels;

        imgModelPickerImage.setVisibility(View.VISIBLE);
        // One model is selected with its arrow hidden; otherwise a non-empty
        // defaultChargeModelCode selects the matching model, and with no match or an empty code
        // the user must pick.
        if(simInfo.chargeModels.size() == 1)
        {
            onChargeModelSelected(simInfo.chargeModels.get(0));
            imgModelPickerImage.setVisibility(View.INVISIBLE);
        }
        else if(!simInfo.defaultChargeModelCode.equals(""))
        {
            for (SimChargeModel model: simInfo.chargeModels)
            {
                if(model.code.equals(simInfo.defaultChargeModelCode))
                    onChargeModelSelected(model);
            }
        }
        // A quick charge opened from settings shows and pays its saved model, type and amount.
        if (quickChargeToShow != null) {
            for (SimChargeModel model : simInfo.chargeModels) {
                if (model.code.equals(quickChargeToShow.selectedModelCode))
                    onChargeModelSelected(model);
            }
            // The saved type object is applied directly, not looked up in the new configuration;
            // onChargeTypeSelected sets its default price, which the next lines override with the
            // saved amounts.
            onChargeTypeSelected(quickChargeToShow.selectedChargeType);
            QuanorenApplication.validAmountOfPrice = _currentConfigToPaySimCharge.validAmmountOfPrice = quickChargeToShow.validAmmountOfPrice;
            QuanorenApplication.optionalAmountOfPrice = _currentConfigToPaySimCharge.optionalAmmountOfPrice = quickChargeToShow.optionalAmmountOfPrice;
            // Stepper position is the saved valid amount's index, or 0 when it is not a preset,
            // because indexOf returns -1.
            priceStepper = Math.max(validAmmountsList.indexOf(quickChargeToShow.validAmmountOfPrice), 0);
            // Shows the saved total rather than recomputing it from the two amounts.
            txtPrice.setText(SharedSpace.formatPrice(quickChargeToShow.priceAmmountToPay));
            // Cleared so later lookups, e.g. after the number changes, use the normal defaults.
            quickChargeToShow = null;
        }
    }

    /**
     * Finishes when the app-wide exit flag is set; otherwise picks up results that other screens
     * left in static fields, clearing each after use so it applies once. Any exception while
     * applying them is caught and ignored, which skips the remaining steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (QuanorenApplication.isExit) {
            finish();
        } else {
            try {
                // IdealChargeSimActivity reports through the shared optional amount. A change is
                // detected by comparing it with the value recorded just before that screen opened.
                // Without a pay model no extra amount was set here, so a differing value is stale.
                if (_currentConfigToPaySimCharge != null && QuanorenApplication.optionalAmountOfPrice != lastSetOptionalAmountOfPrice) {
                    txtPrice.setText(SharedSpace.formatPrice(QuanorenApplication.validAmountOfPrice + QuanorenApplication.optionalAmountOfPrice));
                    _currentConfigToPaySimCharge.optionalAmmountOfPrice = QuanorenApplication.optionalAmountOfPrice;
                    _currentConfigToPaySimCharge.validAmmountOfPrice = QuanorenApplication.validAmountOfPrice;
                }
                // A favorite sets the number and drops the remembered contact, so the
                // add-to-favorites dialog won't prefill that contact's name.
                if (QuanorenApplication.lastFavoriteSimCardToView != null) {
                    mobileController.setMobileNumber(QuanorenApplication.lastFavoriteSimCardToView.favorite_num);
                    QuanorenApplication.lastFavoriteSimCardToView = null;
                    lastContactThatSelectedToView = null;
                }
                if (QuanorenApplication.lastContactSimCardToView != null) {
                    // The contact is remembered for onRequestForAddToFavorites before its number
                    // is put in the widget.
                    lastContactThatSelectedToView = QuanorenApplication.lastContactSimCardToView;
                    mobileController.setMobileNumber(QuanorenApplication.lastContactSimCardToView.getPhone());
                    mobileController.contactSelectedInForm();
                    QuanorenApplication.lastContactSimCardToView = null;
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Lists models through an ArrayAdapter, which shows each item's toString(); tapping one
     * selects it and closes the dialog. An empty list shows nothing, and the dialog is built on
     * QuanorenApplication.mContext.
     */
    public void showDialogChargeModelPicker(ArrayList<SimChargeModel> list) {
        if (list.size() > 0) {
            final ArrayAdapter<SimChargeModel> modelArrayAdapter = new ArrayAdapter<SimChargeModel>(QuanorenApplication.mContext, R.layout.picker_list_item,
                    R.id.os_lst_main_txt_items, list);
            final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            ListView lstModels = (ListView) dialog.findViewById(R.id.lstItems);
            lstModels.setAdapter(modelArrayAdapter);

            RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
            btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dialog.dismiss();
                }
            });

            lstModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    SimChargeModel model = modelArrayAdapter.getItem(i);
                    onChargeModelSelected(model);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /**
     * Same dialog as the model picker, but for charge types; a tap goes through
     * onChargeTypeSelected.
     */
    public void showDialogChargeTypePicker(ArrayList<SimChargeType> list) {
        if (list.size() > 0) {
            final ArrayAdapter<SimChargeType> modelArrayAdapter = new ArrayAdapter<SimChargeType>(QuanorenApplication.mContext, R.layout.picker_list_item,
                    R.id.os_lst_main_txt_items, list);
            final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
            btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dialog.dismiss();
                }
            });

            ListView lstModels = (ListView) dialog.findViewById(R.id.lstItems);
            lstModels.setAdapter(modelArrayAdapter);

            lstModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    SimChargeType model = modelArrayAdapter.getItem(i);
                    onChargeTypeSelected(model);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }


    /**
     * Applies a charge type; does nothing without a pay model or when the code equals the selected
     * one, so reselecting the current type keeps its price. Otherwise it records the type, clears
     * the optional amount in the model and the shared field, and sets the type's default price.
     */
    private void onChargeTypeSelected(SimChargeType chargeType) {
        if (_currentConfigToPaySimCharge != null) {
            if (!_currentConfigToPaySimCharge.selectedTypeCode.equals(chargeType.code)) {
                txtTypeOfCharge.setText(chargeType.title);
                _currentConfigToPaySimCharge.selectedTypeCode = chargeType.code;
                _currentConfigToPaySimCharge.selectedTypeTitle = chargeType.title;
                _currentConfigToPaySimCharge.selectedChargeType = chargeType;
                _currentConfigToPaySimCharge.optionalAmmountOfPrice = 0;
                QuanorenApplication.optionalAmountOfPrice = 0;

                // Reloaded from the current configuration, so stepping uses its preset list.
                validAmmountsList = _currentConfigurationSimInfo.validAmmountForChargePrice;

                // The extra-amount row is shown only for custom-amount types, matching the
                // fixed-step mode of the plus and minus buttons.
                if (chargeType.isCustomAmmountEnabled) {
                    relLaySetOptionalChargeAmmount.setVisibility(View.VISIBLE);
                } else
                    relLaySetOptionalChargeAmmount.setVisibility(View.GONE);
                QuanorenApplication.validAmountOfPrice = chargeType.defaultPriceAmmount;
                // A default in the list moves the stepper to its index and stores it 1-based, e.g.
                // 20000 in [10000, 20000] gives priceStepper 1 and index 2; otherwise the stepper
                // is 0 and the stored index is 1.
                if (validAmmountsList.contains(chargeType.defaultPriceAmmount)) {
                    priceStepper = validAmmountsList.indexOf(chargeType.defaultPriceAmmount);
                    txtPrice.setText(SharedSpace.formatPrice(chargeType.defaultPriceAmmount));
                    _currentConfigToPaySimCharge.validAmmountOfPrice = chargeType.defaultPriceAmmount;
                    _currentConfigToPaySimCharge.priceAmmountSelectedIndex = validAmmountsList.indexOf(chargeType.defaultPriceAmmount) + 1;
                    _currentConfigToPaySimCharge.validAmmountOfPrice = chargeType.defaultPriceAmmount;
                } else {
                    priceStepper = 0;
                    txtPrice.setText(SharedSpace.formatPrice(chargeType.defaultPriceAmmount));
                    _currentConfigToPaySimCharge.validAmmountOfPrice = chargeType.defaultPriceAmmount;
                    _currentConfigToPaySimCharge.priceAmmountSelectedIndex = 1;
                    _currentConfigToPaySimCharge.validAmmountOfPrice = chargeType.defaultPriceAmmount;
                }
            }
        }
    }

    /**
     * Applies a model when a configuration exists and its code differs from the selected one:
     * records it, replaces the type list and clears the type text, then auto-selects the only type
     * or the model's default type.
     */
    private void onChargeModelSelected(SimChargeModel chargeModel) {
        if (_currentConfigurationSimInfo != null) {
            if (!chargeModel.code.equals(_currentConfigToPaySimCharge.selectedModelCode)) {
                txtProperty.setText(chargeModel.title);
                chargeTypeList = chargeModel.chargeTypes;
                _currentConfigToPaySimCharge.selectedChargeModelTitle = chargeModel.title;
                _currentConfigToPaySimCharge.selectedModelCode = chargeModel.code;
                _currentConfigToPaySimCharge.optionalAmmountOfPrice = 0;


                txtTypeOfCharge.setText("");
                imgTypePickerImage.setVisibility(View.VISIBLE);
                if (chargeModel.chargeTypes.size() == 1) {
                    // Clearing the selected type code first makes onChargeTypeSelected's
                    // differs-from-current check pass, so the type and its default price apply
                    // even when the new model has a type with the same code.
                    _currentConfigToPaySimCharge.selectedTypeTitle = "";
                    _currentConfigToPaySimCharge.selectedTypeCode = "";
                    onChargeTypeSelected(chargeModel.chargeTypes.get(0));
                    imgTypePickerImage.setVisibility(View.INVISIBLE);
                } else if (!chargeModel.defaultChargeType.equals("")) {
                    for (SimChargeType type : chargeModel.chargeTypes) {
                        if (type.code.equals(chargeModel.defaultChargeType)) {
                            _currentConfigToPaySimCharge.selectedTypeTitle = "";
                            _currentConfigToPaySimCharge.selectedTypeCode = "";
                            onChargeTypeSelected(type);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFavoriteItemAdded(FavoriteSimCardModel favoriteSimCardModel) {
        // Hands the newly favorited number back to the input widget's checkMobileNumber.
        mobileController.checkMobileNumber(favoriteSimCardModel.favorite_num);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        // hide the soft keyboard when touching outside the focused EditText
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the view's parent coordinates for comparison with
            // getLeft to getBottom; e.g. a view at screen x 100 with left 20 maps raw x 90 to 10,
            // which is left of 20, so outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestForAddToFavorites(String mobile) {
        // Prefills the contact's name only when the number still equals the remembered contact's
        // phone; otherwise the dialog gets the number alone.
        if (SharedSpace.validMobileNumber(mobile)) {
            if (lastContactThatSelectedToView != null && lastContactThatSelectedToView.getPhone().equals(mobile)) {
                DialogHandler.getInstance(QuanorenApplication.mContext).showDialogAddToFavorite(mobile, lastContactThatSelectedToView.getName(), this);
            } else {
                DialogHandler.getInstance(QuanorenApplication.mContext).showDialogAddToFavorite(mobile, this);
            }
        } else {
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("شماره همراه معتبر نیست", "خطا", null, 0);
        }
    }

    @Override
    public void onRequestForChooseFromFavorites() {
        // Opens the favorite list with the action type as an extra; onResume reads any favorite
        // left in lastFavoriteSimCardToView.
        Intent intent = new Intent(this, FavoriteListActivity.class);
        Bundle b = new Bundle();
        b.putString("sim_charge_favorites", QuanorenApplication.QuanorenActionType.SimCharge.name());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onRequestForChooseFromContacts() {
        // Opens the contact list with the action type as an extra; onResume reads any contact left
        // in lastContactSimCardToView.
        Intent intent = new Intent(getApplicationContext(), ContactListActivity.class);
        Bundle b = new Bundle();
        b.putString("type", QuanorenApplication.QuanorenActionType.SimCharge.name());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onMobileNumberChanged(String mobile) {
        // Any number change first hides the payment controls; a valid number then starts a lookup
        // at once, and an invalid one leaves the form reset.
        resetForm();
        if (SharedSpace.validMobileNumber(mobile)) {
            actionGetInfo(mobile);
        }
    }

    @Override
    public void onMobileNumberChanging() {
        // While the number is being edited the form stays reset, so paying waits for a new lookup.
        resetForm();
    }

    /**
     * Hides the pay button and operation panel and restores the fetch button; the loaded
     * configuration and pay model stay until the next setConfigurationBySimInfo replaces them.
     */
    private void resetForm() {
        btnPay.setVisibility(View.GONE);
        btnGetInfo.setVisibility(View.VISIBLE);
        layMainOperations.setVisibility(View.GONE);
    }

    @Override
    public void onMobileNumberCleared() {
        resetForm();
    }
}
