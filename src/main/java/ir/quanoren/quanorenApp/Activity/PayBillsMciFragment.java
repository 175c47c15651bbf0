/*
 * Shows a screen for looking up and paying a mobile bill, with a mid-term or end-term choice. A
 * get-info tap locks the number controller and asks the host activity, reached through
 * QuanorenApplication.mContext, to fetch the bill. The host then calls onMCIBillLoaded or
 * onMCIBillFailed, and both of these unlock the controller. Tapping a period checkbox sets the
 * amount and period, and the pay tap builds a request, stores it in
 * QuanorenApplication.billConfigToPay and opens PaymentMethodActivity. Any change to the number,
 * including a favorite or contact pick, goes through resetForm, which drops the loaded bill and
 * swaps the pay button back to get-info.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.MCIBillRequestModel;
import ir.quanoren.quanorenApp.Model.MCIBillResponseModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.quanorenApp.ui.SelectUser;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

/**
 * Registers itself with the mobile controller so that number edits and favorite or contact
 * requests arrive through the interface methods further down.
 */
public class PayBillsMciFragment extends Fragment implements MobileInputControllerView.OnMobileInputActionListener {


    private DPTextView txtPriceEndTerm;
    private DPTextView txtPriceMidTerm;
    private MobileInputControllerView mobileController;
    /**
     * Set only by the checkbox taps, from the loaded bill's period price, and copied into the
     * payment request; it is 0 whenever the tap happened with no bill loaded.
     */
    private long currentPriceAmountToPay = 0;
    /**
     * Picks both period strings in the request: true gives "midterm", false gives "fullterm".
     */
    private boolean isMidTerm = false;
    /**
     * Gates payment until a period checkbox is tapped; it is cleared when a bill loads and on the
     * offline path, but not by resetForm.
     */
    private boolean isAnyOptionSelected = false;
    private ImageView midTerm, endTerm;
    private RippleView btnMCIPayment;
    private RippleView btnMCIGetInfo;
    /**
     * Null until onMCIBillLoaded stores a response, and set back to null by resetForm;
     * actionPayBill reads it to decide whether paying is allowed while online.
     */
    private MCIBillResponseModel currentMCIBill;
    private LinearLayout layMidTermFullTermLayout;
    public AVLoadingIndicatorView busyIdicator;
    /**
     * Kept only so an add-to-favorites request can pass the contact's name; a favorite pick sets
     * it back to null.
     */
    private SelectUser lastContactThatSelectedToView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragment_mci_bills, container, false);
        mobileController = (MobileInputControllerView) myFragmentView.findViewById(R.id.mci_bill_fragment_mobile_controller);
        txtPriceMidTerm = (DPTextView) myFragmentView.findViewById(R.id.pay_bill_txt_price_mid_term);
        txtPriceEndTerm = (DPTextView) myFragmentView.findViewById(R.id.pay_bill_txt_price_end_term);
        btnMCIPayment = (RippleView) myFragmentView.findViewById(R.id.pay_bills_btn_pay);
        btnMCIGetInfo = (RippleView) myFragmentView.findViewById(R.id.pay_bills_btn_resume);
        midTerm = (ImageView) myFragmentView.findViewById(R.id.img_mid_term);
        endTerm = (ImageView) myFragmentView.findViewById(R.id.imageView_end_term);
        busyIdicator = (AVLoadingIndicatorView) myFragmentView.findViewById(R.id.avloadingIndicatorView);
        layMidTermFullTermLayout = (LinearLayout) myFragmentView.findViewById(R.id.lay_fragment_mci_bill_mid_ful_term_prices);

        midTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded bill, for example after the offline path, the amount becomes 0
                // instead of a bill price.
                currentPriceAmountToPay = currentMCIBill == null ? 0 : currentMCIBill.result.midtermModel.priceAmount;
                isAnyOptionSelected = true;
                isMidTerm = true;
                midTerm.setImageResource(R.drawable.check_box_select);
                endTerm.setImageResource(R.drawable.check_box_unselect);

                // The chosen period's price text turns dark gray and the other one light gray,
                // matching the checkbox images.
                txtPriceMidTerm.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_dark_gray));
                txtPriceEndTerm.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
            }
        });
        endTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPriceAmountToPay = currentMCIBill == null ? 0 : currentMCIBill.result.fulltermModel.priceAmount;
                isMidTerm = false;
                isAnyOptionSelected = true;
                midTerm.setImageResource(R.drawable.check_box_unselect);
                endTerm.setImageResource(R.drawable.check_box_select);

                txtPriceEndTerm.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_dark_gray));
                txtPriceMidTerm.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
            }
        });

        // The number is read from the controller only when the ripple completes, so the latest
        // text is used, not the value at the moment of the touch.
        btnMCIPayment.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                PayBillsMciFragment.this.actionPayBill(PayBillsMciFragment.this.mobileController.getMobileNumber());
            }
        });
        btnMCIGetInfo.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                actionGetInfo(mobileController.getMobileNumber());
            }
        });
        mobileController.setOnMobileInputActionListener(this);
        mobileController.setQuanorenActionType(QuanorenApplication.QuanorenActionType.Bill);
        return myFragmentView;
    }

    /**
     * Does nothing while the controller is locked, so only one fetch can run at a time.
     * QuanorenApplication.mContext must be a PayBillsMainActivity for the online call to work.
     */
    private void actionGetInfo(final String mobileNumber) {
        // While a fetch is in flight the controller stays locked, so repeat taps are ignored until
        // the host reports success or failure.
        if(!mobileController.isLocked()) {
            if (SharedSpace.validMobileNumber(mobileNumber)) {
                if(QuanorenApplication.isNetworkAvailable()) {
                    txtPriceEndTerm.setVisibility(View.VISIBLE);
                    txtPriceMidTerm.setVisibility(View.VISIBLE);
                        // Lock comes before the request; if neither onMCIBillLoaded nor
                        // onMCIBillFailed is called afterwards, both actions stay disabled.
                        mobileController.lock();
                        ((PayBillsMainActivity) QuanorenApplication.mContext).getMCIBillInfoFromServerOnLine(mobileController.getMobileNumber());
                }
                else{
                    // Offline: show the period options without prices
                    endTerm.setImageResource(R.drawable.check_box_unselect);
                    midTerm.setImageResource(R.drawable.check_box_unselect);
                    // The selection is cleared so that payment again needs an explicit period tap
                    // for this number.
                    isAnyOptionSelected = false;
                    txtPriceEndTerm.setText("");
                    txtPriceMidTerm.setText("");
                    txtPriceEndTerm.setVisibility(View.GONE);
                    txtPriceMidTerm.setVisibility(View.GONE);
                    btnMCIGetInfo.setVisibility(View.GONE);
                    btnMCIPayment.setVisibility(View.VISIBLE);

                    // Visibility is switched on at animation start, so the layout is visible while
                    // it slides in rather than popping in after the slide.
                    YoYo.with(Techniques.SlideInRight)
                            .duration(400)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    layMidTermFullTermLayout.setVisibility(View.VISIBLE);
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
                            .playOn(layMidTermFullTermLayout);
                }
            }
            else
                DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("یک شماره تلفن معتبر وارد نمایید", getString(R.string.warning), null, 0);
        }
    }

    private void actionPayBill(final String mobile){
        if(!mobileController.isLocked()){
            // Payment proceeds when offline, or when online with a bill loaded; online without a
            // loaded bill nothing happens and no message is shown.
            if(!QuanorenApplication.isNetworkAvailable() || currentMCIBill != null) {
                if (!isAnyOptionSelected) {
                    DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("یکی از قبض های میان دوره یا پایان دوره را انتخاب نمایید", "اخطار", null, 0);
                } else {
                    MCIBillRequestModel requestModel = new MCIBillRequestModel();
                    // An empty number falls back to the one carried by the loaded bill; any other
                    // text is used exactly as typed.
                    requestModel.mobileNumber = "".equals(mobile) ? currentMCIBill.mobileNumber : mobile;
                    requestModel.billTitle = "قبض همراه اول";
                    // With an online bill, a tap on end-term for a bill whose full-term price is
                    // 12000 sends 12000 here; offline the value is 0.
                    requestModel.priceAmount = currentPriceAmountToPay;
                    requestModel.billPeriodType = isMidTerm ? "midterm" : "fullterm";
                    requestModel.billPeriodTypeTitle = isMidTerm ? "میان دوره" : "پایان دوره";
                    // The whole request travels through this shared static field, while the intent
                    // carries only the payment kind and a display title.
                    QuanorenApplication.billConfigToPay = requestModel;
                    Intent intent = new Intent(QuanorenApplication.mContext, PaymentMethodActivity.class);
                    Bundle b = new Bundle();
                    b.putString("payment_for", QuanorenApplication.QuanorenActionType.Bill.name());
                    b.putString("payment_type", "پرداخت قبض همراه اول");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Adds nothing beyond the framework behavior; the form state survives as is.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unlike the contact path, this does not call contactSelectedInForm on the controller.
     */
    private void setFavoriteNumberForView(String mobielNumber) {
        mobileController.setMobileNumber(mobielNumber);

        resetForm();
    }

    private void setContactNumberToView(String numberToView) {
        mobileController.setMobileNumber(numberToView);
        mobileController.contactSelectedInForm();
        resetForm();
    }

    /**
     * Called by the host on a successful fetch. It unlocks first so the buttons respond again,
     * then stores the bill for payment and for the checkbox taps.
     */
    public void onMCIBillLoaded(MCIBillResponseModel body) {
        mobileController.unLock();
        currentMCIBill = body;

        endTerm.setImageResource(R.drawable.check_box_unselect);
        midTerm.setImageResource(R.drawable.check_box_unselect);
        isAnyOptionSelected = false;
        // The full-term price goes to the end-term text and the mid-term price to the mid-term
        // text, each formatted by SharedSpace.formatPrice.
        txtPriceEndTerm.setText(SharedSpace.formatPrice(body.result.fulltermModel.priceAmount));
        txtPriceMidTerm.setText(SharedSpace.formatPrice(body.result.midtermModel.priceAmount));
        btnMCIGetInfo.setVisibility(View.GONE);
        btnMCIPayment.setVisibility(View.VISIBLE);
        // This is the same slide-in as the offline path, but here the price texts are filled in.
        YoYo.with(Techniques.SlideInRight)
                .duration(400)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        layMidTermFullTermLayout.setVisibility(View.VISIBLE);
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
                .playOn(layMidTermFullTermLayout);
    }

    /**
     * The stored contact is cleared so that a later add-to-favorites request does not attach a
     * stale contact name to this number.
     */
    public void onFavoriteItemSelected(FavoriteSimCardModel lastFavoriteSimCardToView) {
        lastContactThatSelectedToView = null;
        setFavoriteNumberForView(lastFavoriteSimCardToView.favorite_num);
    }


    /**
     * The contact is kept so that its name can be offered if this number is then added to
     * favorites.
     */
    public void onContactSelected(SelectUser lastContactSimCardToView) {
        lastContactThatSelectedToView = lastContactSimCardToView;
        setContactNumberToView(lastContactSimCardToView.getPhone());
    }

    @Override
    public void onRequestForAddToFavorites(String mobile) {
        if (SharedSpace.validMobileNumber(mobile)) {
            // The name is passed only while the number still equals the picked contact's phone;
            // picking a contact and then editing one digit falls through to the nameless dialog.
            if (lastContactThatSelectedToView != null && lastContactThatSelectedToView.getPhone().equals(mobile)) {
                // The cast requires the application context holder to be a PayBillsMainActivity,
                // as it is for the bill fetch.
                DialogHandler.getInstance(QuanorenApplication.mContext).showDialogAddToFavorite(mobile, lastContactThatSelectedToView.getName(), ((PayBillsMainActivity) QuanorenApplication.mContext));
            } else {
                DialogHandler.getInstance(QuanorenApplication.mContext).showDialogAddToFavorite(mobile, ((PayBillsMainActivity) QuanorenApplication.mContext));
            }
        } else
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("شماره همراه معتبر نیست", "اخطار", null, 0);
    }

    @Override
    public void onRequestForChooseFromFavorites() {
        Intent intent = new Intent(QuanorenApplication.mContext, FavoriteListActivity.class);
        Bundle b = new Bundle();
        // The favorites list is told which action kind it serves, under the key
        // "sim_charge_favorites".
        b.putString("sim_charge_favorites", QuanorenApplication.QuanorenActionType.Bill.name());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onRequestForChooseFromContacts() {
        Intent intent = new Intent(QuanorenApplication.mContext, ContactListActivity.class);
        Bundle b = new Bundle();
        // The contact list uses the key "type" for the same action kind.
        b.putString("type", QuanorenApplication.QuanorenActionType.Bill.name());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onMobileNumberChanged(String mobile) {
        // Any edit, keystroke or clear invalidates the shown bill, so the user must fetch again
        // before paying.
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
     * Shared by every number change, clear and pick. It swaps pay back to get-info, forgets the
     * earlier number's bill and slides the period options out.
     */
    private void resetForm() {
        // Dropping the bill makes an online pay tap a no-op until a new fetch succeeds for the new
        // number.
        currentMCIBill = null;
        btnMCIGetInfo.setVisibility(View.VISIBLE);
        btnMCIPayment.setVisibility(View.GONE);

        // Visibility becomes GONE only at animation end, so the layout stays on screen while it
        // slides out.
        YoYo.with(Techniques.SlideOutLeft)
                .duration(400)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layMidTermFullTermLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(layMidTermFullTermLayout);
    }

    /**
     * On failure the form is left as it was, with get-info still showing, so the user can simply
     * retry.
     */
    public void onMCIBillFailed() {
        mobileController.unLock();
    }

    public void onFavoriteItemAdded(FavoriteSimCardModel favItem) {
        // The new favorite's number is handed back to the controller through checkMobileNumber.
        mobileController.checkMobileNumber(favItem.favorite_num);
    }

    public void setImageLogo(String imageLogo){
        // This can be called before onCreateView has assigned the controller, so the logo is
        // skipped in that case instead of failing.
        if(mobileController != null)
            mobileController.setImageLogo(imageLogo);
    }

}
