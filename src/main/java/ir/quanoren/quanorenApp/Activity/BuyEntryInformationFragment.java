/*
 * Builds the entry-information tab. Tapping the acceptor name row or the acceptor code opens
 * DialogHandler's merchant picker over BuyActivity.merchantsList, and onMerchantSelected stores
 * the chosen merchant, shows its code and title and loads its logo. The Pay ripple hands the
 * stored merchant and the typed amount to BuyActivity.buyPayingForEntryInformation, or warns when
 * no merchant has been chosen yet. currentMerchantModel carries the choice from the picker
 * callback to Pay.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.MerchantModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpEditTextPriceLayout;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

/**
 * Lets the user pick a merchant and enter an amount. Pay hands both to BuyActivity.
 * QuanorenApplication.mContext must be that BuyActivity, or the casts below throw.
 */
public class BuyEntryInformationFragment extends Fragment {

    DPTextView acceptorName, acceptorCodeTxt, acceptorCode;
    DpEditTextPriceLayout price;
    RippleView btnPay;
    DPEditText buyToken;
    private String pickerVar = "";
    /**
     * Null until onMerchantSelected runs; Pay refuses to continue while it is null.
     */
    private MerchantModel currentMerchantModel = null;
    private LinearLayout lyAcceptorName, lyAcceptorCode;
    private CircleImageView imgMerchantLogo;
    private AVLoadingIndicatorView busyIndicator;
    private DPTextView txtCancel;
    private DPTextView txtConfimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View myFragmentView = inflater.inflate(R.layout.activity_buy_entry_information, container, false);
        acceptorName = (DPTextView) myFragmentView.findViewById(R.id.entry_info_txt_acceptor_name);
        acceptorCodeTxt = (DPTextView) myFragmentView.findViewById(R.id.acceptor_code);
        acceptorCode = (DPTextView) myFragmentView.findViewById(R.id.entry_info_txt_acceptor_code);
        price = (DpEditTextPriceLayout) myFragmentView.findViewById(R.id.entry_info_txt_price);
        btnPay = (RippleView) myFragmentView.findViewById(R.id.entry_info_ripple_pay);
        buyToken = (DPEditText) myFragmentView.findViewById(R.id.user_profile_edit_phone_number);
        lyAcceptorName = (LinearLayout) myFragmentView.findViewById(R.id.entry_info_ly_acceptor_name);
        lyAcceptorCode = (LinearLayout) myFragmentView.findViewById(R.id.entry_info_ly_acceptor_code);
        busyIndicator = (AVLoadingIndicatorView) myFragmentView.findViewById(R.id.avloadingIndicatorView);
        imgMerchantLogo = (CircleImageView) myFragmentView.findViewById(R.id.entry_info_img_company);

        lyAcceptorName.setOnClickListener(new View.OnClickListener() {

                                              @Override
                                              public void onClick(View v) {
                                                  // Opens the picker on the activity's merchantsList,
                                                  // which is filled when this tab is selected. This
                                                  // fragment is passed so the picker can report the
                                                  // choice.
                                                  DialogHandler.getInstance(QuanorenApplication.mContext).showDialogMerchantPicker(((BuyActivity) QuanorenApplication.mContext).merchantsList, BuyEntryInformationFragment.this);
                                              }
                                          }
        );

        // Tapping the code text opens the same picker as the name row.
        acceptorCode.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                DialogHandler.getInstance(QuanorenApplication.mContext).showDialogMerchantPicker(((BuyActivity) QuanorenApplication.mContext).merchantsList, BuyEntryInformationFragment.this);
                                            }
                                        }
        );

        // Acts in the ripple's completion callback, not in a plain click listener.
        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Only the merchant choice is checked before the hand-off; the amount goes on as
                // price.getPrice() returns it.
                if (currentMerchantModel != null)
                    ((BuyActivity) QuanorenApplication.mContext).buyPayingForEntryInformation(currentMerchantModel, price.getPrice());
                else
                    DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("لطفا نام یا کد پذیرنده را انتخاب نمایید", "اخطار", null, 0);
            }
        });
        return myFragmentView;
    }

    /**
     * Replaces any earlier choice and overwrites both text fields. The logo is fetched only when
     * imageLogoURL is non-null and non-empty; otherwise the image view keeps whatever it showed
     * before.
     */
    public void onMerchantSelected(MerchantModel model) {
        currentMerchantModel = model;
        acceptorCode.setText(model.merchantCode);
        acceptorName.setText(model.merchantTitle);
        if (model.imageLogoURL != null && !model.imageLogoURL.equals("")) {
            busyIndicator.setVisibility(View.VISIBLE);
            // imageLogoURL is a path appended to the host, for example "/logo/1.png".
            Picasso.with(QuanorenApplication.mContext).load(System.getProperty("quanoren.baseURL", "https://app.merchant-service.example") + model.imageLogoURL).into(imgMerchantLogo, new Callback() {
                // The busy indicator shown above is hidden on both success and failure, so a logo
                // that fails to load does not leave it visible.
                @Override
                public void onSuccess() {
                    busyIndicator.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    busyIndicator.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
