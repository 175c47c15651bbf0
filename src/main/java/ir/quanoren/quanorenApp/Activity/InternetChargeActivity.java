/*
 * Runs the internet-charge screen: onCreate binds the views, marks the current action as Internet
 * and puts a mobile-net fragment into the item container. The two ripple tabs share one click
 * listener; the ADSL tab only shows a coming-soon message, while the mobile tab swaps in a new
 * mobile-net fragment and restyles both tabs. getListOfMobileInternetPackages sends the number
 * through Retrofit and reports success or failure to whichever fragment mobileDataFragment holds
 * when the answer comes back. Favorites and contacts chosen on other screens reach that fragment
 * through static fields of QuanorenApplication, which onResume reads and then clears.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.PackageRequestModel;
import ir.quanoren.quanorenApp.Model.PackagesResponseModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class InternetChargeActivity extends MainActivity {


    @BindView(R.id.internet_charge_ripple_adsl)
    RippleView rippleAdsl;
    @BindView(R.id.internet_charge_ripple_mobile_net)
    RippleView rippleMobileNet;

    @BindView(R.id.internet_charge_mobile_net)
    DPTextView txtMobileNet;
    @BindView(R.id.internet_change_txt_adsl)
    DPTextView txtAdsl;

    Fragment fragment;
    /**
     * The Retrofit service is built when the field is initialized, so it is ready before onCreate
     * runs.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();
    /**
     * Points at the mobile-net fragment now shown. It is null until onCreate and is replaced on
     * each mobile-tab click, so package results and favorites always go to the newest instance.
     */
    private InternetChargeMobileNetFragment mobileDataFragment = null;

    /**
     * If QuanorenApplication.isExit is set, the screen closes at once. Otherwise a pending favorite
     * SIM card is shown, or a contact if there is no favorite, and the hand-off is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (QuanorenApplication.isExit) {
            finish();
        } else {
            if (mobileDataFragment != null) {

                if (QuanorenApplication.lastFavoriteSimCardToView != null) {
                    mobileDataFragment.onFavoriteItemSelectedToView(QuanorenApplication.lastFavoriteSimCardToView);
                    // Clearing the hand-off after delivery keeps a later resume from showing the
                    // same SIM card again.
                    QuanorenApplication.lastFavoriteSimCardToView = null;
                } else if (QuanorenApplication.lastContactSimCardToView != null) {
                    mobileDataFragment.onContactSelectedToView(QuanorenApplication.lastContactSimCardToView);
                    QuanorenApplication.lastContactSimCardToView = null;
                }
            }
        }
    }

    // Hides the keyboard when the touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Only finger-up and move events on a focused EditText are checked, and views whose class
        // is in android.webkit are excluded.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Turns the raw screen point into the view's parent coordinates. For example, a view
            // at screen x 100 with left 20, touched at raw x 50, gives x = 50 + 20 - 100 = -30,
            // which is left of 20, so the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // If the inherited help view's tag reads "top", back simulates a click on it instead of
        // closing the screen.
        if (rl_help.getTag().toString().equals("top")) {
            rl_help.performClick();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_charge);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.internet_charge);
        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.Internet;
        getFragmentManager();
        // The first fragment is added without a back-stack entry, so it forms the base of the
        // container.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mobileDataFragment = new InternetChargeMobileNetFragment();
        fragmentTransaction.add(R.id.internet_charge_ly_parent_items, mobileDataFragment);
        fragmentTransaction.commit();
        // The bold font is loaded from assets on each create and is applied only to the ADSL tab
        // label.
        Typeface f = Typeface.createFromAsset(getAssets(), "arialbd_2.ttf");
        txtAdsl.setTypeface(f);

        setHelpView("internet", "چه طور اینترنت همراه بخریم؟");
        rippleAdsl.setOnClickListener(btnFragmentOnClickListener);
        rippleMobileNet.setOnClickListener(btnFragmentOnClickListener);
    }

    /**
     * Both tabs share this listener and are told apart by comparing the clicked view with
     * rippleAdsl.
     */
    View.OnClickListener btnFragmentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (v == rippleAdsl) {
                Fragment adslFragment = new InternetChargeAdslFragtment();


                // The ADSL tab only shows the coming-soon dialog; the tab styling and the shown
                // fragment stay as they were.
                DialogHandler.getInstance(InternetChargeActivity.this).dialogMessage(getString(R.string.commingSoon), "خطا", null, 3);
            } else {
                // With no network, a warning appears unless the saved configuration's operator is
                // "mci". The warning does not stop the switch that follows.
                if (!QuanorenApplication.isNetworkAvailable() && !PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
                    DialogHandler.getInstance(InternetChargeActivity.this).dialogMessage(getString(R.string.internet_network), "اخطار", null, 3);
                }

                // A new instance is made on each click, and the field is reassigned so later
                // callbacks reach the fragment that is actually displayed.
                mobileDataFragment = new InternetChargeMobileNetFragment();
                txtMobileNet.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                txtAdsl.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                rippleAdsl.setBackgroundResource(R.drawable.back_mci_right_unselect);
                rippleMobileNet.setBackgroundResource(R.drawable.back_mci_left_select);


                transaction.replace(R.id.internet_charge_ly_parent_items, mobileDataFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }

        }
    };


    public void getListOfMobileInternetPackages(final String mobile) {


        ArrayList<PackagesResponseModel> dataItems = PreferencesHelper.getInstance().getLatestConfiguration()._internetPackageConfig;

        PackageRequestModel request = new PackageRequestModel();
        request.mobileNumber = mobile;

        // enqueue runs the request off the calling thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread.
        final Call<PackagesResponseModel> call = retroInterface.getListOfInternetPackages(request);

        call.enqueue(new retrofit2.Callback<PackagesResponseModel>() {

            @Override
            public void onResponse(Call<PackagesResponseModel> call, Response<PackagesResponseModel> response) {
                if (response.isSuccessful()) {
                    // Only a body status of exactly "success" counts as loaded. Any other status
                    // shows the server's message, marks the load as failed, and still passes the
                    // body on with false.
                    if (response.body().responseStatus.equals("success")) {
                        mobileDataFragment.onInternetPackagesLoaded(response.body(), true);
                    } else {
                        DialogHandler.getInstance(InternetChargeActivity.this).dialogMessage(response.body().responseMessage, "خطا", null, 3);
                        mobileDataFragment.onInternetPackagesFailed();
                        mobileDataFragment.onInternetPackagesLoaded(response.body(), false);
                    }
                } else {
                    // An HTTP error status takes this path: the fragment is told of the failure
                    // before the message dialog appears.
                    mobileDataFragment.onInternetPackagesFailed();
                    // An unsuccessful response carries no body
                    String message = response.body() != null ? response.body().responseMessage : getResources().getString(R.string.network_problem);
                    DialogHandler.getInstance(InternetChargeActivity.this).dialogMessage(message, "خطا", null, 3);

                }
            }

            @Override
            public void onFailure(Call<PackagesResponseModel> call, Throwable t) {
                // A transport failure, such as no connection or a parse error, always shows the
                // generic network-problem text.
                mobileDataFragment.onInternetPackagesFailed();
                DialogHandler.getInstance(InternetChargeActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", null, 3);

            }
        });

    }

    /**
     * Forwards a newly added favorite to the current mobile fragment; before onCreate there is
     * none, and the call does nothing.
     */
    @Override
    public void onFavoriteItemAdded(FavoriteSimCardModel favItem) {
        if (mobileDataFragment != null) {
            mobileDataFragment.onFavoriteItemAdded(favItem);
        }
    }
}
