/*
 * Runs the screen for buying a mobile-data internet package for a phone number. The get-info
 * button checks the number and loads packages: online it asks the hosting activity, and offline it
 * uses the first cached package config. onInternetPackagesLoaded then stores them, swaps get-info
 * for pay and slides in the package row, whose dialog reports the pick to onPickerItemSelected.
 * Pay needs a picked package; online it is posted to the server first, and otherwise the
 * payment-method screen opens at once. Every change to the number calls resetForm, which drops
 * packages and selection, and the chosen package reaches the payment screens through
 * QuanorenApplication.mobileDataInternetPackageToBuy.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.InternetPaymentResponseDataModel;
import ir.quanoren.quanorenApp.Model.PackageItem;
import ir.quanoren.quanorenApp.Model.PackagesResponseModel;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the mobile controller's listener at the end of onCreateView, so the overrides
 * below fire on the controller's favourites, contacts and number-change events.
 */
public class InternetChargeMobileNetFragment extends Fragment implements MobileInputControllerView.OnMobileInputActionListener {

    private MobileInputControllerView mobileController;
    public AVLoadingIndicatorView busyIndicator;


    private DPTextView txtChoicePack;
    private RelativeLayout relChoicePack;

    private RippleView ripplePay;
    private RippleView rippleGetInfo;


    /**
     * Null until packages are loaded, and set back to null by resetForm; the package row opens its
     * picker only while this is non-null.
     */
    private PackagesResponseModel currentInternetPackages;
    /**
     * Set only by onPickerItemSelected and cleared by resetForm; actionPay does nothing while it
     * is null.
     */
    private PackageItem currentPackageItemSelected = null;


    RetroAdapter retroAdapter = new RetroAdapter();

    /**
     * Built once per fragment instance and used only by sendPayDataToServer.
     */
    RetroInterface retroInterface = retroAdapter.getTService();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_internet_charge_mobile, container, false);

        txtChoicePack = (DPTextView) view.findViewById(R.id.mobile_choice_pack);
        relChoicePack = (RelativeLayout) view.findViewById(R.id.mobile_rel_choice_pack);
        ripplePay = (RippleView) view.findViewById(R.id.internet_change_mobile_ripple_pay);
        rippleGetInfo = (RippleView) view.findViewById(R.id.internet_change_mobile_ripple_resume);
        mobileController = (MobileInputControllerView) view.findViewById(R.id.internet_mobiel_data_mobile_controller);
        busyIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avloadingIndicatorView);


        relChoicePack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before packages are loaded, or after a reset, are ignored rather than
                // opening an empty picker.
                if (currentInternetPackages != null)
                    DialogHandler.getInstance(QuanorenApplication.mContext).showPackageItemPickerDialog(currentInternetPackages.packageItems, InternetChargeMobileNetFragment.this);
            }
        });


        ripplePay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The controller is locked while packages load, so taps during that wait are
                // dropped.
                if(!mobileController.isLocked())
                {
                    // Offline, paying goes on only when the saved configuration's operator is
                    // "mci", and then goes straight to the payment screen; any other operator gets
                    // a warning that the network is needed.
                    if (! QuanorenApplication.isNetworkAvailable()) {
                        if (PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
                            actionPay(mobileController.getMobileNumber());
                        } else {
                            DialogHandler.getInstance(getActivity()).dialogMessage(getString(R.string.internet_network), "اخطار", null, 3);
                        }
                    } else {
                        actionPay(mobileController.getMobileNumber());
                    }
                }

            }
        });

        rippleGetInfo.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Same lock check as pay, so a second lookup can't start while one is still
                // running.
                if(!mobileController.isLocked())
                {
                    actionGetInfo(mobileController.getMobileNumber());
                }
            }
        });


        mobileController.setQuanorenActionType(QuanorenApplication.QuanorenActionType.Internet);
        mobileController.setOnMobileInputActionListener(this);
        return view;
    }

    private void actionGetInfo(String mobile) {
        // An invalid number shows an error dialog and sends no request.
        if (!SharedSpace.validMobileNumber(mobile)) {
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("یک شماره تلفن معتبر وارد نمایید", "خطا", getActivity(), 0);
        } else {
            getPackagesFromServer(mobile);
        }
    }

    private void actionPay(String mobileNumber) {
        if (!SharedSpace.validMobileNumber(mobileNumber)) {
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("یک شماره تلفن معتبر وارد نمایید", "خطا", getActivity(), 0);
        } else if (currentPackageItemSelected != null) {
            if (QuanorenApplication.isNetworkAvailable())
                sendPayDataToServer();
            else
                payForPackageItem();
        }
    }


    private void sendPayDataToServer() {

        ((InternetChargeActivity) getActivity()).startBusyIndicator("لطفا شکیبا باشید...");

        // The static holds the same object as currentPackageItemSelected, so setting paymentType
        // on it changes the selected item too.
        QuanorenApplication.mobileDataInternetPackageToBuy = currentPackageItemSelected;
        QuanorenApplication.mobileDataInternetPackageToBuy.paymentType = "3";


        // Enqueued asynchronously; the busy indicator started above is stopped in both callbacks.
        Call<InternetPaymentResponseDataModel> call = retroInterface.sendInternetPayment(QuanorenApplication.mobileDataInternetPackageToBuy);
        call.enqueue(new Callback<InternetPaymentResponseDataModel>() {
            @Override
            public void onResponse(Call<InternetPaymentResponseDataModel> call, final Response<InternetPaymentResponseDataModel> response) {
                // The user has left the screen: there is nothing left to show the reply on.
                if (getActivity() == null)
                    return;
                ((InternetChargeActivity) getActivity()).stopBusyIndicator();

                // There are three levels: HTTP success, then body status "success", then the
                // action value. An action other than error, success or payment matches no case,
                // and nothing is shown.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("success")) {
                        switch (response.body().getAction()) {

                            case "error":
                                DialogHandler.getInstance(getActivity()).dialogMessage(response.body().getAction_message(), "اخطار", getActivity(), 3);
                                break;
                            case "success":
                                DialogHandler.getInstance(getActivity()).dialogMessage(response.body().getAction_message(), "توجه", getActivity(), 5);
                                break;
                            case "payment":
                                // A "payment" action means the server accepted the request and the
                                // user still has to pay, so control moves on to the payment-method
                                // screen.
                                payForPackageItem();
                                break;
                        }
                    } else {
                        DialogHandler.getInstance(getActivity()).dialogMessage(response.body().getMessage(), "اخطار", getActivity(), 3);

                    }
                } else {
                    // A non-2xx reply shows the generic server-error text and ignores the body.
                    DialogHandler.getInstance(getActivity()).dialogMessage(getResources().getString(R.string.error_500), "اخطار", null, 3);

                }
            }

            @Override
            public void onFailure(Call<InternetPaymentResponseDataModel> call, Throwable t) {
                if (getActivity() == null)
                    return;
                ((InternetChargeActivity) getActivity()).stopBusyIndicator();

                // Network or parse failures end here, with the busy indicator already stopped.
                DialogHandler.getInstance(getActivity()).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);

            }
        });
    }


    private void payForPackageItem() {

        QuanorenApplication.mobileDataInternetPackageToBuy = currentPackageItemSelected;
        // This relies on both the selection and the loaded packages being non-null. A package can
        // only be picked after packages have loaded, and resetForm clears both together.
        QuanorenApplication.mobileDataInternetPackageToBuy.operatorLogo = currentInternetPackages.operatorLogoURL;

        Intent intent = new Intent(QuanorenApplication.mContext, PaymentMethodActivity.class);

        Bundle bundle = new Bundle();

        // The receiver gets the action type as the enum's name. payment_type is a display label
        // made from a fixed prefix and the package description.
        bundle.putString("payment_for", QuanorenApplication.QuanorenActionType.Internet.name());
        bundle.putString("payment_type", "خریداری " + currentPackageItemSelected.packageDescription);
        intent.putExtras(bundle);
        startActivity(intent);

    }


    /**
     * When online, the input is locked and the spinner shown. onInternetPackagesLoaded and
     * onInternetPackagesFailed are what hide the spinner and unlock it again. When offline, the
     * first cached internet package config is used, with showPicker true so the pay button appears at
     * once.
     */
    private void getPackagesFromServer(String mobile) {
        if (QuanorenApplication.isNetworkAvailable()) {
            // Locking here blocks pay and get-info until onInternetPackagesLoaded or
            // onInternetPackagesFailed unlocks the controller.
            mobileController.lock();
            busyIndicator.setVisibility(View.VISIBLE);
            ((InternetChargeActivity) QuanorenApplication.mContext).getListOfMobileInternetPackages(mobile);
        } else {
            // The cached config list must have at least one entry, or get(0) throws.
            onInternetPackagesLoaded(PreferencesHelper.getInstance().getLatestConfiguration()._internetPackageConfig.get(0), true);
        }
    }


    public void onPickerItemSelected(PackageItem item) {
        currentPackageItemSelected = item;
        txtChoicePack.setText(item.packageDescription);
        // Stamps the current number on the item. Any later number change goes through resetForm
        // and clears this selection, so the stamped number can't go stale.
        currentPackageItemSelected.mobileNumber = mobileController.getMobileNumber();
    }


    @Override
    public void onRequestForAddToFavorites(String mobile) {
        // Blank or whitespace-only numbers are ignored, and no dialog opens.
        if (!mobile.trim().equals("")) {
            DialogHandler.getInstance(QuanorenApplication.mContext).showDialogAddToFavorite(mobile, (InternetChargeActivity) QuanorenApplication.mContext);
        }
    }

    @Override
    public void onRequestForChooseFromFavorites() {

        Intent intent = new Intent(QuanorenApplication.mContext, FavoriteListActivity.class);
        Bundle bundle = new Bundle();
        // The favourites screen reads the action type under "sim_charge_favorites"; the contacts
        // screen below uses the key "type".
        bundle.putString("sim_charge_favorites", QuanorenApplication.QuanorenActionType.Internet.name());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestForChooseFromContacts() {

        Intent intent = new Intent(QuanorenApplication.mContext, ContactListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", QuanorenApplication.QuanorenActionType.Internet.name());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMobileNumberChanged(String mobile) {
        // Typing, committing or clearing a number all make any loaded packages and picked package
        // stale, so each one resets the form.
        resetForm();
    }

    @Override
    public void onMobileNumberChanging() {
        resetForm();
    }

    @Override
    public void onMobileNumberCleared() {
        resetForm();
    }

    /**
     * This always hides the spinner, unlocks the input, shows the operator logo and stores the
     * packages. Only when showPicker is true does it swap get-info for pay and slide in the package
     * picker.
     */
    public void onInternetPackagesLoaded(PackagesResponseModel body, boolean showPicker) {

        busyIndicator.setVisibility(View.INVISIBLE);
        mobileController.unLock();

        // Runs before the showPicker check, so the logo and stored packages update even when the
        // picker stays hidden.
        mobileController.setImageLogo(body.operatorLogoURL);

        currentInternetPackages = body;

        if (showPicker) {


            rippleGetInfo.setVisibility(View.GONE);
            ripplePay.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInRight)
                    .duration(400)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Made visible when the slide-in starts, not when it ends, so the row
                            // is seen moving in from the right.
                            relChoicePack.setVisibility(View.VISIBLE);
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
                    })
                    .playOn(relChoicePack);
        }

    }

    public void onFavoriteItemSelectedToView(FavoriteSimCardModel lastFavoriteSimCardToView) {
        mobileController.setMobileNumber(lastFavoriteSimCardToView.favorite_num);
        // A new number means the packages shown no longer apply, so the form resets after the
        // number is set.
        resetForm();
    }

    public void onContactSelectedToView(SelectUser lastContactSimCardToView) {
        mobileController.setMobileNumber(lastContactSimCardToView.getPhone());
        // The controller is told the number came from contacts before the reset.
        mobileController.contactSelectedInForm();
        resetForm();
    }

    /**
     * Only undoes the busy state. Any earlier packages and selection stay as they were.
     */
    public void onInternetPackagesFailed() {

        busyIndicator.setVisibility(View.INVISIBLE);
        mobileController.unLock();
    }

    public void onFavoriteItemAdded(FavoriteSimCardModel favItem) {
        // Hands the new favourite's number back to the controller to check it.
        mobileController.checkMobileNumber(favItem.favorite_num);
    }


    private void resetForm() {

        rippleGetInfo.setVisibility(View.VISIBLE);
        ripplePay.setVisibility(View.GONE);

        // Clearing both fields makes pay a no-op and stops the package row from opening, until
        // get-info runs again.
        currentPackageItemSelected = null;
        currentInternetPackages = null;
        txtChoicePack.setText(R.string.chose_mobile_net_pack);
        YoYo.with(Techniques.SlideOutLeft)
                .duration(400)
                .withListener(new Animator.AnimatorListener() {


                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hidden only when the slide-out ends, so the row animates away before it
                        // leaves the layout.
                        relChoicePack.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .playOn(relChoicePack);

    }

}
