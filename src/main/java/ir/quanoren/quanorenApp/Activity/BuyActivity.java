/*
 * Hosts the buy screen with three tabs (barcode, token and entry information), each a fragment
 * swapped into ly_parent_for_fragments. initForm builds the layout and always opens on a
 * BuyBarCodeFragment. That fragment's QR button calls onQRButtonClicked, which replaces the whole
 * content view with a camera scanner. A scan result goes to handleResult, which rebuilds the form
 * through initForm and passes a well-shaped code to a new barcode fragment. The entry tab fills
 * merchantsList, which BuyEntryInformationFragment reads back through this activity before it
 * hands the chosen merchant and amount to buyPayingForEntryInformation. isScannerActive ties
 * onResume, onBackPressed and initForm to whether the scanner is on screen.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.zxing.Result;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.MerchantBuyRequestModel;
import ir.quanoren.quanorenApp.Model.MerchantModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BuyActivity extends MainActivity implements ZXingScannerView.ResultHandler, BuyBarCodeFragment.Callback {

    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();
    RippleView rippleBarCode, rippleToken, rippleEntryInformation;
    LinearLayout lyParentForFragments;
    DPTextView txtBarCode, txtToken, txtEntryInformation;
    /**
     * Stays null until the entry-information tab is clicked; BuyEntryInformationFragment reads
     * this field directly when it opens its merchant picker.
     */
    public ArrayList<MerchantModel> merchantsList = null;
    BuyBarCodeFragment buyBarCodeFragment;
    private ZXingScannerView mScannerView;
    /**
     * True only between onQRButtonClicked and the next initForm; onResume restarts the camera and
     * onBackPressed closes the scanner only while it is set.
     */
    private boolean isScannerActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm("", false);
    }

    /**
     * Rebuilds the whole screen, so it is also how the scanner is left: setContentView discards
     * the scanner view, and a fresh BuyBarCodeFragment is placed with the given barcode. An empty
     * barcode gives a fragment that only shows the QR button; a non-empty one is dialed by the
     * fragment when it attaches.
     */
    public void initForm(String barcode, boolean replace) {
        isScannerActive = false;
        setContentView(R.layout.activity_buy);
        // initBoom runs 200 ms later on the main thread's handler, after the rest of this method
        // has set up the new layout.
        new Handler().postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     initBoom();
                                                 }
                                             }
                ,200);

        setToolbarTitle(R.string.buy);
        rl_help.setVisibility(View.VISIBLE);
        tv_help.setText("چه طوری با بارکدخوان خرید کنیم؟");
        Glide.with(this).load(R.drawable.buy_barcode).into(iv_help);
        // Marks the app-wide action as Buy; the same enum's name is sent as payment_for in
        // buyPayingForEntryInformation.
        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.Buy;

        rippleBarCode = (RippleView) this.findViewById(R.id.buy_ripple_barcode);
        rippleToken = (RippleView) this.findViewById(R.id.buy_ripple_token);
        rippleEntryInformation = (RippleView) this.findViewById(R.id.buy_ripple_entry_information);
        lyParentForFragments = (LinearLayout) this.findViewById(R.id.ly_parent_for_fragments);
        txtBarCode = (DPTextView) this.findViewById(R.id.buy_txt_barcode);
        txtToken = (DPTextView) this.findViewById(R.id.buy_txt_token);
        txtEntryInformation = (DPTextView) this.findViewById(R.id.buy_txt_entry_information);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        BuyBarCodeFragment myFragment = BuyBarCodeFragment.newInstance(barcode);
        // onCreate passes false because no fragment is in the container yet; the rebuilds after a
        // scan or a back press pass true, so the fragment held for that container is swapped out
        // rather than a second one added beside it.
        if (replace)
            fragmentTransaction.replace(R.id.ly_parent_for_fragments, myFragment);
        else
            fragmentTransaction.add(R.id.ly_parent_for_fragments, myFragment);
        fragmentTransaction.commit();
        // Only the token tab label gets this bold asset font.
        Typeface font = Typeface.createFromAsset(getAssets(), "arialbd_2.ttf");
        txtToken.setTypeface(font);

        rippleBarCode.setOnClickListener(this.btnFragmentOnClickListener);
        rippleToken.setOnClickListener(this.btnFragmentOnClickListener);
        rippleEntryInformation.setOnClickListener(this.btnFragmentOnClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (QuanorenApplication.isExit)
            finish();
        // The camera stopped on pause starts again while the scanner is still showing.
        else if (mScannerView != null && isScannerActive)
            mScannerView.startCamera();
    }

    /**
     * Each tab click restyles the three tabs so the clicked one is highlighted, updates the help
     * panel and replaces the current fragment; any view other than the barcode and token ripples
     * is treated as the entry tab.
     */
    View.OnClickListener btnFragmentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment newFragment;
            if (v == rippleBarCode) {
                newFragment = BuyBarCodeFragment.newInstance("");
                txtEntryInformation.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtToken.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtBarCode.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                rippleBarCode.setBackgroundResource(R.drawable.back_mci_right_select);
                rippleToken.setBackgroundColor(getResources().getColor(R.color.transparent));
                rippleEntryInformation.setBackgroundResource(R.drawable.back_mci_left_unselect);
                rl_help.setVisibility(View.VISIBLE);
                setHelpView("buy_barcode", "چه طوری با بارکدخوان خرید کنیم؟");
            } else if (v == rippleToken) {
                newFragment = new BuyTokenFragment();
                txtEntryInformation.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtToken.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                txtBarCode.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                rippleBarCode.setBackgroundResource(R.drawable.back_mci_right_unselect);
                rippleToken.setBackgroundColor(getResources().getColor(R.color.main_color));
                rippleEntryInformation.setBackgroundResource(R.drawable.back_mci_left_unselect);
                rl_help.setVisibility(View.VISIBLE);
                setHelpView("buy_token", "چه طوری با Token خرید کنیم؟");
            } else {
                newFragment = new BuyEntryInformationFragment();
                txtEntryInformation.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                txtToken.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtBarCode.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                rippleBarCode.setBackgroundResource(R.drawable.back_mci_right_unselect);
                rippleToken.setBackgroundColor(getResources().getColor(R.color.transparent));
                rippleEntryInformation.setBackgroundResource(R.drawable.back_mci_left_select);
                rl_help.setVisibility(View.INVISIBLE);
                // Fills merchantsList before the entry fragment's picker reads it from this
                // activity.
                getMerchantsListFromConfig();
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.ly_parent_for_fragments, newFragment);
            // Each tab switch is recorded on the fragment back stack.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    };

    /**
     * Takes the list from the latest stored configuration at the moment the tab is clicked, so a
     * changed configuration is picked up on the next click.
     */
    private void getMerchantsListFromConfig() {
        merchantsList = PreferencesHelper.getInstance().getLatestConfiguration()._merchantsConfig._allMerchantsList;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mScannerView is null until the scanner is first opened; the exception stopCamera raises
        // then, or any other, is ignored.
        try {
            mScannerView.stopCamera();           // Stop camera on pause
        } catch (Exception e) {
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Only text shaped as a USSD code is kept, for example "*700*12#"; initForm gives it to
        // the new barcode fragment, which dials it on attach. Anything else rebuilds an empty form
        // and shows an error dialog.
        String res = rawResult.getText();
        if (res.startsWith("*") && res.endsWith("#"))
            initForm(res, true);
        else {
            initForm("", true);
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("فرمت دریافتی در قالب کد USSD معتبر نیست", "خطا", null, 0);
        }
        // Runs after initForm has already replaced the scanner view on screen.
        mScannerView.stopCamera();
    }

    @Override
    public void onQRButtonClicked(View qrButton) {
        // The scanner view replaces the whole content view, so the tabs and fragments are off
        // screen until initForm is called again from handleResult or onBackPressed.
        boomMenuButton.dismiss();
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        mScannerView.setResultHandler(this);         // Register ourselves as a handler for scan results.
        setContentView(mScannerView);                // Set the scanner view as the content view
        mScannerView.startCamera();
        isScannerActive = true;
    }

    /**
     * The request is stored in the static QuanorenApplication.buyConfigurationToPay before
     * PaymentMethodActivity starts. The extras carry only the action type name and a display
     * label.
     */
    public void buyPayingForEntryInformation(MerchantModel currentMerchantModel, long price) {
        // Each call replaces any earlier request object; price is stored as given, with no check
        // here.
        QuanorenApplication.buyConfigurationToPay = new MerchantBuyRequestModel();
        QuanorenApplication.buyConfigurationToPay.code = currentMerchantModel.merchantCode;
        QuanorenApplication.buyConfigurationToPay.merchantTitle = currentMerchantModel.merchantTitle;
        QuanorenApplication.buyConfigurationToPay.priceAmmount = price;
        Intent intent = new Intent(this, PaymentMethodActivity.class);
        Bundle basket = new Bundle();
        basket.putString("payment_for", QuanorenApplication.QuanorenActionType.Buy.name());
        basket.putString("payment_type", "خرید از " + currentMerchantModel.merchantTitle);
        intent.putExtras(basket);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first acts on the help panel when its tag reads "top". Otherwise it closes an open
        // scanner by rebuilding the form, and only failing both does it finish the activity.
        if (rl_help.getTag().toString().equals("top"))
            rl_help.performClick();
        else if (mScannerView != null && isScannerActive) {
            mScannerView.stopCamera();
            initForm("", true);
        } else
            finish();
    }
}
