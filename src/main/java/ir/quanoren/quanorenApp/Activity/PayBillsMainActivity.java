/*
 * Shows two bill-payment forms on one screen and switches between them with two ripple tabs. The
 * mci fragment is added to ll_mci in onCreate. The with-id fragment is created in ll_scanner only
 * on the first tap of its tab. The fragments call back into this activity to request server
 * inquiries through Retrofit, and the async callbacks either hand the result to the fragment or
 * report failure with an error dialog. The QR button swaps the whole content view for a camera
 * scanner, and handleResult puts the saved form back. Static fields on QuanorenApplication carry
 * currentActionType, billId and selections made in other screens, which onResume consumes.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BillInquiryModel;
import ir.quanoren.quanorenApp.Model.BillInquiryResponseModel;
import ir.quanoren.quanorenApp.Model.BillWithIdConfigToPay;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.MCIBillRequestModel;
import ir.quanoren.quanorenApp.Model.MCIBillResponseModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * MCi bills motherActivity
 */

public class PayBillsMainActivity extends MainActivity implements ZXingScannerView.ResultHandler,PayBillsWithIdFragment.Callback{

    @BindView(R.id.pay_bills_ripple_pay_bills)
    RippleView rippleId;

    @BindView(R.id.pay_bills_ripple_mci)
    RippleView rippleMci;

    @BindView(R.id.pay_bills_txt_bills_with_id)
    DPTextView txtBillsWithId;

    @BindView(R.id.pay_bills_txt_mci)
    DPTextView txtMci;

    @BindView(R.id.ly_mci_fragments)
    LinearLayout ll_mci;

    @BindView(R.id.ly_scanner_fragments)
    LinearLayout ll_scanner;

    Fragment currentFragment = null;
    /**
     * Created anew on each QR button click, and null until the first one.
     */
    private ZXingScannerView mScannerView;
    // The bills form the scanner view replaces, put back once a code is read.
    private View formView;

    /**
     * this object is used to get bills information from server
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    /**
     * Initialized from retroAdapter, so retroAdapter must stay declared above it: field
     * initializers run in source order, and swapping them would call getTService on null.
     */
    RetroInterface retroInterface = retroAdapter.getTService();

    /**
     * bill with id and mci fragments
     */
    private PayBillsMciFragment mciFragment = null;
    /**
     * Stays null until the with-id tab is first tapped, so the scanner, inquiry and onResume paths
     * can run before it exists.
     */
    private PayBillsWithIdFragment identicalBillsFragment = null;

    private FragmentManager fragmentManager;

    @Override
    public void onPause() {
        super.onPause();
        // mScannerView is only assigned in onQRButtonClicked, so a pause before any scan throws
        // here; the catch logs it instead of letting the pause fail.
        try {
            mScannerView.stopCamera();
        }catch (Exception ex){
            Log.e("PayBillsMainActivity", "onPause: ", ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the app-wide exit flag is set the activity finishes, and any pending hand-off
        // fields below are left as they are.
        if (QuanorenApplication.isExit)
            finish();
        else {
            // Selections made in other screens arrive through static fields on QuanorenApplication.
            // Each is applied once and then set to null, so a later resume does not apply it
            // again. A favorite takes precedence over a contact, and the identical-bill hand-off
            // goes to the with-id fragment once it exists.
            if (mciFragment != null) {
                if (QuanorenApplication.lastFavoriteSimCardToView != null) {
                    mciFragment.onFavoriteItemSelected(QuanorenApplication.lastFavoriteSimCardToView);
                    QuanorenApplication.lastFavoriteSimCardToView = null;
                } else if (QuanorenApplication.lastContactSimCardToView != null) {
                    mciFragment.onContactSelected(QuanorenApplication.lastContactSimCardToView);
                    QuanorenApplication.lastContactSimCardToView = null;
                }
            }
            if (identicalBillsFragment != null && QuanorenApplication.identicalBillToViewAndPay != null) {
                identicalBillsFragment.onIdenticalBillSelected(QuanorenApplication.identicalBillToViewAndPay);
                QuanorenApplication.identicalBillToViewAndPay = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getExtras();

        setContentView(R.layout.activity_pay_bills_main);
        ButterKnife.bind(this);
        // Marks the shared action type as a plain bill while the mci tab is active; the tab
        // listener sets it again on each tab switch.
        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.Bill;
        setToolbarTitle(R.string.mci_bills);

        fragmentManager = getSupportFragmentManager();
        /**
         * the mci fragment is shown first
         */
        mciFragment = new PayBillsMciFragment();
        // onBackPressed below never calls super, so this back-stack entry is not popped by the
        // back key.
        fragmentManager.beginTransaction().add(R.id.ly_mci_fragments, mciFragment).addToBackStack(null).commit();

        // Registers the help content for the mci tab; the tab listener sets the same key and text
        // again when that tab is reselected.
        setHelpView("bill_mci", "\u0686\u0637\u0648\u0631 \u0642\u0628\u0636 \u0647\u0645\u0631\u0627\u0647 \u0627\u0648\u0644 \u062e\u0648\u062f \u0631\u0627 \u067e\u0631\u062f\u0627\u062e\u062a \u06a9\u0646\u06cc\u0645\u061f");

        // Both tabs share one listener, which branches on the clicked view.
        rippleId.setOnClickListener(btnFragmentOnClickListener);
        rippleMci.setOnClickListener(btnFragmentOnClickListener);
    }

    /**
     * on add new favorite item
     * @param favItem
     */

    @Override
    public void onFavoriteItemAdded(FavoriteSimCardModel favItem){
        // The new favorite is forwarded only when mciFragment exists.
        if(mciFragment != null)
            mciFragment.onFavoriteItemAdded(favItem);
    }


    /**
     * Requires mciFragment to be set, since its busy indicator is shown at once. The result
     * arrives later in the callback, which calls onMCIBillLoaded on success and onMCIBillFailed
     * plus an error dialog otherwise.
     */
    public void getMCIBillInfoFromServerOnLine(final String mobile) {
        mciFragment.busyIdicator.setVisibility(View.VISIBLE);
        MCIBillRequestModel requestModel = new MCIBillRequestModel();
        requestModel.mobileNumber = mobile;
        Call<MCIBillResponseModel> call = retroInterface.getMCIBillInfo(requestModel);
        call.enqueue(new retrofit2.Callback<MCIBillResponseModel>() {
            @Override
            public void onResponse(Call<MCIBillResponseModel> call, Response<MCIBillResponseModel> response) {
                mciFragment.busyIdicator.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    // Only the exact status "success" counts; any other status shows the server's
                    // responseMessage.
                    if (response.body().responseStatus.equals("success")) {
                        MCIBillResponseModel model = response.body();
                        // The requested number is stamped onto the model, so the fragment receives
                        // the number that the request was made for.
                        model.mobileNumber = mobile;
                        mciFragment.onMCIBillLoaded(model);
                    } else {
                        mciFragment.onMCIBillFailed();
                        DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage(response.body().responseMessage, "خطا", null,0);
                    }
                } else {
                    mciFragment.onMCIBillFailed();
                    DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage(response.message(), "خطا", null,0);
                }
                // The logo is applied whenever the body holds a non-empty URL, whatever the
                // status, so it is also set after a failure status.
                if(response.body() != null && response.body().operatorLogoURL != null && !response.body().operatorLogoURL.equals(""))
                    mciFragment.setImageLogo(response.body().operatorLogoURL);
            }

            @Override
            public void onFailure(Call<MCIBillResponseModel> call, Throwable t) {
                // Reached when the call throws or no response arrives; the user sees the generic
                // network-problem text.
                mciFragment.onMCIBillFailed();
                mciFragment.busyIdicator.setVisibility(View.INVISIBLE);
                DialogHandler.getInstance(QuanorenApplication.mContext).
                        dialogMessage(getResources().getString(R.string.network_problem), "خطا",null,0);

            }
        });
    }

    @Override
    public void handleResult(Result rawResult) {
        // The camera is stopped and the form shown again before the text is handed on, so one
        // scan yields one result. The text is dropped when the with-id fragment has not been
        // created.
        mScannerView.stopCamera();
        // Restores the view tree saved in onQRButtonClicked rather than inflating the layout
        // again.
        setContentView(formView);
        if(identicalBillsFragment != null)
            identicalBillsFragment.onBarcodeScanned(rawResult.getText());


    }

    @Override
    public void onQRButtonClicked(View qrButton) {
        // Closes the menu before the scanner covers the screen.
        boomMenuButton.dismiss();

        mScannerView = new ZXingScannerView(this);
        // Keeps the current root of the content frame, so handleResult can reattach that same view
        // tree and the form keeps the views it already had.
        formView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        setContentView(mScannerView);
        // Only UPC_EAN_EXTENSION codes are decoded; codes in other formats are not reported to
        // handleResult.
        List<BarcodeFormat> lstFormats=new ArrayList<>();
        lstFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        mScannerView.setFormats(lstFormats);
        // Decoded text comes back to this activity in handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }


    /**
     * Works like the mci inquiry but shows no busy indicator. On success, the body goes to
     * identicalBillsFragment only if that fragment exists.
     */
    public void getBillWithIDInfoFromServer(String billId, String paymentId) {
        BillInquiryModel requestModel = new BillInquiryModel();
        requestModel.billId = billId;
        requestModel.paymentId = paymentId;

        Call<BillInquiryResponseModel> call = retroInterface.getBillWithIdInfo(requestModel);
        call.enqueue(new retrofit2.Callback<BillInquiryResponseModel>() {
            @Override
            public void onResponse(Call<BillInquiryResponseModel> call, Response<BillInquiryResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        if(identicalBillsFragment != null)
                            identicalBillsFragment.onBillWithIdInfoReceived(response.body());

                    }

                    else {
                        // A non-success status reports failure and shows the server's
                        // responseMessage.
                        identicalBillsFragment.onBillWithIdInfoFailed();
                        DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage(response.body().responseMessage, "خطا", null,0);
                    }
                } else {
                    identicalBillsFragment.onBillWithIdInfoFailed();
                    DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage(response.message(), "خطا", null,0);
                }
            }

            @Override
            public void onFailure(Call<BillInquiryResponseModel> call, Throwable t) {
                identicalBillsFragment.onBillWithIdInfoFailed();
                DialogHandler.getInstance(QuanorenApplication.mContext).
                        dialogMessage(getResources().getString(R.string.network_problem), "خطا",null,0);
            }
        });
    }

    /**
     * call back for pay bill with id
     * @param billWithIdConfigToPay
     */

    public void payBillWithId(BillWithIdConfigToPay billWithIdConfigToPay) {
        // The payment screen gets its purpose through the "payment_for" extra, which holds the
        // enum constant's name, here "BillWithId".
        Intent intent = new Intent(QuanorenApplication.mContext,PaymentMethodActivity.class);
        Bundle b =new Bundle();
        b.putString("payment_for",QuanorenApplication.QuanorenActionType.BillWithId.name());
        intent.putExtras(b);
        startActivity(intent);
    }

    View.OnClickListener btnFragmentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // initBoom runs 200 ms after the tap, after the tab switch below has already been
            // applied on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBoom();
                }
            }, 200);
            if (v == rippleMci) {
                // Visibility is flipped only when the mci container is hidden, so repeated taps on
                // the active tab just reapply the styles and title.
                if (ll_mci.getVisibility() == View.GONE) {
                    ll_mci.setVisibility(View.VISIBLE);
                    ll_scanner.setVisibility(View.GONE);
                }
                QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.Bill;
                rippleMci.setBackgroundResource(R.drawable.back_mci_right_select);
                rippleId.setBackgroundResource(R.drawable.back_mci_left_unselect);
                txtBillsWithId.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                setToolbarTitle(R.string.pay_mci_bills);

                setHelpView("bill_mci", "\u0686\u0637\u0648\u0631 \u0642\u0628\u0636 \u0647\u0645\u0631\u0627\u0647 \u0627\u0648\u0644 \u062e\u0648\u062f \u0631\u0627 \u067e\u0631\u062f\u0627\u062e\u062a \u06a9\u0646\u06cc\u0645\u061f");
            } else if (v == rippleId) {
                // The first tap creates the fragment with an empty argument and shows its
                // container. Later taps only swap visibility, which keeps the fragment's state.
                if (identicalBillsFragment == null) {
                    identicalBillsFragment = PayBillsWithIdFragment.newInstance("");
                    fragmentManager.beginTransaction().add(R.id.ly_scanner_fragments, identicalBillsFragment).addToBackStack(null).commit();
                    ll_mci.setVisibility(View.GONE);
                    ll_scanner.setVisibility(View.VISIBLE);
                } else if (ll_mci.getVisibility() == View.VISIBLE) {
                    ll_mci.setVisibility(View.GONE);
                    ll_scanner.setVisibility(View.VISIBLE);
                }

                // Clears the shared billId on every tap of this tab, including when it was already
                // active.
                QuanorenApplication.billId = "";
                QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.BillWithId;
                txtBillsWithId.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                rippleId.setBackgroundResource(R.drawable.back_mci_left_select);
                rippleMci.setBackgroundResource(R.drawable.back_mci_right_unselect);
                setToolbarTitle(R.string.pay_bills_with_id);


                setHelpView("bill_id", "\u0686\u0637\u0648\u0631 \u0642\u0628\u0648\u0636 \u0634\u0646\u0627\u0633\u0647 \u062f\u0627\u0631 \u062e\u0648\u062f \u0631\u0627 \u067e\u0631\u062f\u0627\u062e\u062a \u06a9\u0646\u06cc\u0645\u061f");
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes the help panel when its tag reads "top". Otherwise the activity
        // finishes at once, skipping the fragment back stack.
        if (rl_help.getTag().toString().equals("top")) {
            rl_help.performClick();
        } else
            finish();
    }
}
