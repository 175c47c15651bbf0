/*
 * Runs the payment-method screen. onCreate reads the payment target from the intent, fills a
 * three-line header and a logo from the matching static config in QuanorenApplication, and wires
 * the card, wallet and club-points rows. Online card and club requests first set a paymentType
 * code on that shared config: "1" for card and "3" for club. They send it with Retrofit and open
 * the returned payment code either in an external browser or in AndroidWebView, as
 * QuanorenApplication.paymentType decides. Wallet payments first collect a password in a dialog
 * and send the config with paymentType "2"; on success they track the returned code with
 * checkPayState, which opens TransactionResultActivity once the server state is no longer
 * "REQUEST". A browser launch sets isBrowser and paymentCode, so onResume can run the same
 * tracking when the user comes back; offline paths build parameter maps for SharedSpace's USSD
 * helpers, or dial a tel: code directly for mobile bills.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.CardModel;
import ir.quanoren.quanorenApp.Model.CashRequestModel;
import ir.quanoren.quanorenApp.Model.CashResponseModel;
import ir.quanoren.quanorenApp.Model.CharityResponseModel;
import ir.quanoren.quanorenApp.Model.MCIBillInfoResult;
import ir.quanoren.quanorenApp.Model.PaymentModel;
import ir.quanoren.quanorenApp.Model.PaymentResponseModel;
import ir.quanoren.quanorenApp.Model.PaymentTrackModel;
import ir.quanoren.quanorenApp.Model.USSDActionModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.quanorenApp.ui.DpButton;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pay for the action named by the "payment_for" extra with a bank card, the wallet
 * or club points. The amount and the target come from the static QuanorenApplication field for that
 * action type, so that field must be filled before this screen starts. With a network, payment
 * goes through the server. Without one, it falls back to USSD, and only for the "mci" operator.
 */
public class PaymentMethodActivity extends MainActivity implements DialogHandler.setOnDialogConfirmCancelChangeListener {

    /**
     * Header logo. setLogoImage fills it from the server or from a bundled drawable, and
     * setOfflineData fills it from the bill id.
     */
    @BindView(R.id.img_payment_method_header_image)
    CircleImageView imgHeaderImage;
    @BindView(R.id.txt_payment_method_header1)
    DPTextView txtHeaderOne;
    @BindView(R.id.txt_payment_method_header2)
    DPTextView txtHeaderTwo;
    /**
     * Third header line. Each target branch in onCreate puts the formatted amount here.
     */
    @BindView(R.id.txt_payment_metod_header3)
    DPTextViewNumber txtHeaderThree;


    /**
     * Visible only while Picasso is loading the header logo. Both Picasso callbacks hide it again.
     */
    @BindView(R.id.avloadingIndicatorView_img_header)
    AVLoadingIndicatorView busyIndicatorImageHeader;
    /**
     * Holds the header image. The Charity branch hides it, since charity has no logo.
     */
    @BindView(R.id.rel_payment_method_header_image_place)
    RelativeLayout relImageHeaderHolder;

    @BindView(R.id.payment_method_rel_bank_card)
    RelativeLayout relBankCard;
    @BindView(R.id.payment_method_rel_wallet)
    RelativeLayout relWallet;

    @BindView(R.id.payment_method_rel_score)
    RelativeLayout relClubPoints;

    /**
     * Filled by getQuanorenClubCashBalance with the club balance, without the currency suffix. It
     * is cleared in onCreate when there is no network.
     */
    @BindView(R.id.charge_sim_txt_score)
    DPTextView txtClubPrice;

    /**
     * Filled by getWalletCash with the formatted wallet balance. It is cleared in onCreate when
     * there is no network.
     */
    @BindView(R.id.charge_sim_txt_wallet_price)
    DPTextView txtWalletPrice;


    /**
     * Field initializers run in textual order, so retroAdapter must stay declared above
     * retroInterface, which reads it. Every Retrofit request in this screen goes through
     * retroInterface.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();


    /**
     * checkPayState creates a new dialog on each call. Its callbacks dismiss the dialog only if it
     * is still showing.
     */
    private ProgressDialog progressDialog;

    private String paymentActionTitle = "";
    /**
     * Code of the payment to track. sendToBrowser and each wallet-payment success set it, and
     * checkPayState sends it to trackPaymentByCode. It stays null until one of these has run.
     */
    private String paymentCode;

    /**
     * Shown together with the wallet spinner in getWalletCash, but hidden only by the club-balance
     * callbacks. The club request starts after the wallet request finishes, so this spinner stays
     * up longer.
     */
    @BindView(R.id.avloadingIndicatorView_payment_club)
    AVLoadingIndicatorView busyIndicatorClubPoints;

    /**
     * Hidden by either getWalletCash callback before the club-balance request is chained.
     */
    @BindView(R.id.avloadingIndicatorView_payment_wallet)
    AVLoadingIndicatorView busyIndicatorWalletCash;


    /**
     * The online click paths branch on this value from the intent. The offline card and USSD paths
     * branch on QuanorenApplication.currentActionType instead, so both must name the same action for
     * offline payment to match what the header shows.
     */
    private QuanorenApplication.QuanorenActionType whatIsTargetOfPayment = QuanorenApplication.QuanorenActionType.UnKnown;

    /**
     * Last USSD action built by SharedSpace.refineUSSDAction. Each offline attempt overwrites it.
     */
    private USSDActionModel currentUSSDAction = null;
    /**
     * True between a browser launch in sendToBrowser and the next tracking result. onResume uses
     * it to call checkPayState when the user comes back. Both checkPayState callbacks reset it, so
     * later resumes don't track the same payment again.
     */
    private boolean isBrowser = false;

    /**
     * Mobile number whose first three characters setLogoImage uses for the offline logo fallback.
     * Each branch assigns it before calling setLogoImage, because substring(0, 3) throws on a
     * string shorter than three characters. For BillWithId offline it stays "", but setLogoImage
     * is not called on that path.
     */
    private String goalMobile = "";

    /**
     * Builds the screen in this order: layout and view binding, extras, a header branch per target
     * that also hides rows that cannot be used, the three click listeners, and finally the balance
     * requests when online. The listeners check the network again on every click, so a click can
     * take a different mode than the one used to fill the header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        // ButterKnife fills the @BindView fields from the layout that setContentView has just
        // inflated. Every view field is null before this call, so it must come right after
        // setContentView.
        ButterKnife.bind(this);

        setToolbarTitle(getString(R.string.paymentMethod));
        hideBottomMenu();

        // getExtras returns null when the intent has no extras. In that case the target stays
        // UnKnown and paymentActionTitle stays "".
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.getString("payment_for") != null) {
                // valueOf needs the exact name of a QuanorenActionType constant, otherwise it throws
                // IllegalArgumentException. Without the extra the target stays UnKnown: no header
                // branch runs and the online click handlers do nothing.
                whatIsTargetOfPayment = QuanorenApplication.QuanorenActionType.valueOf(b.getString("payment_for"));
            }
            if (b.getString("payment_type") != null) {
                paymentActionTitle = b.getString("payment_type");
            }
        }


        // SimCharge loads a logo only when operatorLogoUrl is non-blank, and otherwise keeps the
        // layout's default image. goalMobile is also set only in that case. operatorLogoUrl must
        // not be null, since trim is called on it.
        if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.SimCharge)) {

            if (!QuanorenApplication.simChargeConfigurationToPayment.operatorLogoUrl.trim().equals("")) {
                goalMobile = QuanorenApplication.simChargeConfigurationToPayment.mobileNumber;
                setLogoImage(QuanorenApplication.simChargeConfigurationToPayment.operatorLogoUrl);
            }

            // Only the mobile-number line gets the homa typeface. The other header lines keep the
            // typeface from the layout.
            txtHeaderOne.setTypeface(QuanorenApplication.homaTypeFace);
            txtHeaderOne.setText(QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);
            txtHeaderTwo.setText(QuanorenApplication.simChargeConfigurationToPayment.selectedChargeModelTitle + "\u060c " + QuanorenApplication.simChargeConfigurationToPayment.selectedTypeTitle);
            txtHeaderThree.setText(SharedSpace.formatPrice(QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay));

        } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.WalletCharge)) {
            goalMobile = QuanorenApplication.walletConfigToPayment.mobileNumber;
            setLogoImage(QuanorenApplication.walletConfigToPayment.operatorLogoUrl);

            txtHeaderOne.setVisibility(View.GONE);
            txtHeaderTwo.setTypeface(QuanorenApplication.homaTypeFace);
            txtHeaderTwo.setText(QuanorenApplication.walletConfigToPayment.mobileNumber);
            txtHeaderThree.setText(SharedSpace.formatPrice(QuanorenApplication.walletConfigToPayment.priceAmmount));

            // A wallet cannot pay for its own charge, so the wallet and club rows are hidden and
            // only the card row stays.
            relWallet.setVisibility(View.GONE);

            relClubPoints.setVisibility(View.GONE);


        } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Buy)) {
            goalMobile = PreferencesHelper.getInstance().getMyMobileNumber();
            setLogoImage(QuanorenApplication.buyConfigurationToPay.companyLogoUrl);
            // Both lines put a fixed Persian label in front of the merchant title and the merchant
            // code.
            txtHeaderOne.setText("نام پذیرنده: " + QuanorenApplication.buyConfigurationToPay.merchantTitle);
            txtHeaderTwo.setText("کد پذیرنده: " + QuanorenApplication.buyConfigurationToPay.code);
            txtHeaderThree.setText(SharedSpace.formatPrice(QuanorenApplication.buyConfigurationToPay.priceAmmount));

        } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Bill)) {
            goalMobile = QuanorenApplication.billConfigToPay.mobileNumber;
            setLogoImage(QuanorenApplication.billConfigToPay.operatorLogo);

            txtHeaderOne.setText(QuanorenApplication.billConfigToPay.mobileNumber);
            txtHeaderTwo.setText(QuanorenApplication.billConfigToPay.billPeriodTypeTitle);
            // Only a positive bill amount is shown. For example, priceAmount 0 leaves header three
            // empty. The wallet row still rejects that bill through its non-zero check.
            if (QuanorenApplication.billConfigToPay.priceAmount > 0) {
                txtHeaderThree.setText(SharedSpace.formatPrice(QuanorenApplication.billConfigToPay.priceAmount));
            } else {
                txtHeaderThree.setText("");
            }
        } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Charity)) {
            goalMobile = PreferencesHelper.getInstance().getMyMobileNumber();
            // Charity has no logo, so the whole image holder is hidden rather than left blank.
            relImageHeaderHolder.setVisibility(View.GONE);
            txtHeaderOne.setText("نیکوکاری");
            txtHeaderTwo.setText(QuanorenApplication.currentCharityItemsSelected.title);
            txtHeaderThree.setText(SharedSpace.formatPrice(QuanorenApplication.currentCharityItemsSelected.priceToPay));


            CharityResponseModel charityConfig = PreferencesHelper.getInstance().getLatestConfiguration()._charityConfig;

            // Offline, each row whose charity short code is an empty string is hidden. For
            // example, walletShortCode "" hides the wallet row. Online, all three rows stay. The
            // short codes must not be null offline, since equals is called on them.
            if (!QuanorenApplication.isNetworkAvailable()) {
                if (charityConfig.walletShortCode.equals("")) {
                    relWallet.setVisibility(View.GONE);
                }
                if (charityConfig.cartShortCode.equals("")) {
                    relBankCard.setVisibility(View.GONE);
                }
                if (charityConfig.loyaltyShortCode.equals("")) {
                    relClubPoints.setVisibility(View.GONE);
                }

            }

        } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Internet)) {

            goalMobile = QuanorenApplication.mobileDataInternetPackageToBuy.mobileNumber;
            // The remote logo can only load with a network. Offline, the bundled mobile drawable
            // is used instead.
            if (QuanorenApplication.isNetworkAvailable())
                setLogoImage(QuanorenApplication.mobileDataInternetPackageToBuy.operatorLogo);
            else
                imgHeaderImage.setImageResource(R.drawable.mobile);


            txtHeaderOne.setText(QuanorenApplication.mobileDataInternetPackageToBuy.mobileNumber);
            txtHeaderTwo.setText(QuanorenApplication.mobileDataInternetPackageToBuy.packageDescription);
            txtHeaderThree.setText(SharedSpace.formatPrice(QuanorenApplication.mobileDataInternetPackageToBuy.price));

            // Offline, the wallet row is hidden for internet packages. The card row stays and
            // leads to the USSD card flow.
            if (!QuanorenApplication.isNetworkAvailable()) {
                relWallet.setVisibility(View.GONE);
            }


        } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.BillWithId)) {


            // Online, the header comes from the server-filled config. Offline, setOfflineData
            // derives the company, logo and amount from the bill id and payment id.
            if (QuanorenApplication.isNetworkAvailable()) {
                goalMobile = PreferencesHelper.getInstance().getMyMobileNumber();
                setLogoImage(QuanorenApplication.billWithIdCoinfigToPay.companyLogo);
                txtHeaderOne.setText(QuanorenApplication.billWithIdCoinfigToPay.companyTitle);
                // The "\r\n" between the two ids puts the bill id and the payment id on separate
                // lines of header two.
                txtHeaderTwo.setText("شناسه قبض : " + QuanorenApplication.billWithIdCoinfigToPay.billId + "\r\n شناسه پرداخت : " + QuanorenApplication.billWithIdCoinfigToPay.paymentId);
                txtHeaderThree.setText(SharedSpace.formatPrice(QuanorenApplication.billWithIdCoinfigToPay.priceToPay));
            } else {
                setOfflineData();

            }
            // The club row is hidden for a bill by id in both modes.
            relClubPoints.setVisibility(View.GONE);
        }


        // Online, this routes to the bank gateway request of the current target. Offline, every
        // target goes through offLineBankCardPayment, which selects by
        // QuanorenApplication.currentActionType.
        relBankCard.setOnClickListener(new View.OnClickListener() {
            // Online, only the seven listed targets start a request. UnKnown or any other value
            // falls through and does nothing.
            @Override
            public void onClick(View v) {
                if (QuanorenApplication.isNetworkAvailable()) {
                    if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.SimCharge)) {
                        onLineSimChargeBankPayment();
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.WalletCharge)) {
                        onLineWalletChargeBankPayment();
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Buy)) {
                        onLineBuyBankPayment();
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Bill)) {
                        onLineBillBankPayment();
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Charity)) {
                        onLineCharityBankPayment();
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Internet)) {
                        onLineInternetBankPayment();
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.BillWithId)) {
                        onLineBillWithIdBankPayment();
                    }
                } else {
                    offLineBankCardPayment();
                }


            }
        });

        // Online, each target must have a non-null config with a non-zero amount before the
        // password dialog opens. Otherwise the allowed-amounts dialog is shown. Offline, the
        // checks run in order: operator "mci", then user_has_wallet, then a target-specific USSD
        // short code. Only after all three does a USSD flow start.
        relWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuanorenApplication.isNetworkAvailable()) {
                    if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.SimCharge)) {
                        // The null check comes first, so a missing config shows the
                        // allowed-amounts dialog instead of throwing on the amount field.
                        if (QuanorenApplication.simChargeConfigurationToPayment != null && QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay != 0)
                            showDialogWalletPassword();
                        else {
                            showDialog("price_invalid");
                        }
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.WalletCharge)) {
                        if (QuanorenApplication.walletConfigToPayment != null && QuanorenApplication.walletConfigToPayment.priceAmmount != 0)
                            showDialogWalletPassword();
                        else {
                            showDialog("price_invalid");
                        }
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Buy)) {
                        if (QuanorenApplication.buyConfigurationToPay != null && QuanorenApplication.buyConfigurationToPay.priceAmmount != 0)
                            showDialogWalletPassword();
                        else {
                            showDialog("price_invalid");
                        }
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Bill)) {
                        if (QuanorenApplication.billConfigToPay != null && QuanorenApplication.billConfigToPay.priceAmount != 0)
                            showDialogWalletPassword();
                        else {
                            showDialog("price_invalid");
                        }
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Charity)) {

                        if (QuanorenApplication.currentCharityItemsSelected != null && QuanorenApplication.currentCharityItemsSelected.priceToPay != 0)
                            showDialogWalletPassword();
                        else {
                            showDialog("price_invalid");
                        }

                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Internet)) {
                        if (QuanorenApplication.mobileDataInternetPackageToBuy != null && QuanorenApplication.mobileDataInternetPackageToBuy.price != 0)
                            showDialogWalletPassword();
                        else {
                            showDialog("price_invalid");
                        }
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.BillWithId)) {
                        if (QuanorenApplication.billWithIdCoinfigToPay != null && QuanorenApplication.billWithIdCoinfigToPay.priceToPay != 0)
                            showDialogWalletPassword();
                        else {
                            showDialog("price_invalid");
                        }
                    }
                } else {
                    // The operator check comes before the wallet check. A non-"mci" user always
                    // gets the connect-to-network message, whatever wallet state the configuration
                    // holds.
                    if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getString(R.string.connect_to_net), "اخطار", null, 3);
                    } else if (!PreferencesHelper.getInstance().getLatestConfiguration().user_has_wallet) {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getString(R.string.pay_need_net), "اخطار", null, 3);
                    } else {
                        // SimCharge offline skips the password dialog and passes "" as the
                        // password. offLineSimChargeWalletPayment then leaves wallet_pass out of
                        // the USSD parameters.
                        if(whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.SimCharge)){
                            // A null or empty ussdByWalletShortCode means this charge model and
                            // type have no USSD wallet code. The message then names the selected
                            // model and type.
                            if (QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByWalletShortCode==null || QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByWalletShortCode.equals("")){
                                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage("امکان شارژ "+QuanorenApplication.simChargeConfigurationToPayment.selectedChargeModelTitle+" به صورت "+QuanorenApplication.simChargeConfigurationToPayment.selectedTypeTitle+" نیاز به اینترنت دارد", "اخطار", null, 3);
                            }else {
                                offLineSimChargeWalletPayment(QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByWalletShortCode, "");
                            }

                        }else {
                            // All other targets go through offlineWalletPayment, which picks the
                            // flow by QuanorenApplication.currentActionType rather than by the
                            // intent's target.
                            offlineWalletPayment();
                        }
                    }
                }
            }
        });

        // The club row does not depend on the target or the network. Every tap shows the same
        // fixed message dialog and starts no payment.
        relClubPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage("این روش پرداختی بزودی راه اندازی خواهد شد", "اخطار", null, 3);
            }
        });

        // Balances are only requested online. Offline, both labels are cleared instead, so no
        // stale text from the layout stays visible.
        if (QuanorenApplication.isNetworkAvailable())
            getWalletCash();
        else {
            txtWalletPrice.setText("");
            txtClubPrice.setText("");
        }
    }

    /**
     * Fills the header for a bill by id without a network, using only the digits of billId and
     * paymentId. billId must have at least five characters when its second-to-last digit is 5, and
     * at least two otherwise; paymentId must have at least five. Shorter strings make substring or
     * charAt throw.
     */
    private void setOfflineData() {


        // The second-to-last digit of the bill id tells the bill type
        String strData = QuanorenApplication.billWithIdCoinfigToPay.billId.toString();
        // Prefixing "" turns the char into a String, so it can be compared with equals and used in
        // the String switch below.
        String goal =  "" + strData.charAt(strData.length() - 2);
        if(goal.equals("5")){
           // For type 5, goal is replaced by the three digits just before the last two. For
           // example, billId 1234509051 has 5 as its second-to-last digit, and substring(5, 8)
           // gives "090", which selects the mobile drawable.
           goal =strData.substring(strData.length()- 5, strData.length() -2);
            if(goal.equals("090"))
            {
                imgHeaderImage.setImageResource(R.drawable.mobile);
            }else if(goal.equals("921")){
                imgHeaderImage.setImageResource(R.drawable.rightel);}
            else{
                imgHeaderImage.setImageResource(R.drawable.mtn);
            }

        }else {
            // For any type other than 5, the single type digit is passed to setOfflineLogo to get
            // the drawable id.
            imgHeaderImage.setImageResource(setOfflineLogo("" + strData.charAt(strData.length() - 2)));
        }

        // Digits without a case here (0, 7 and 8) leave header one with whatever text it already
        // holds. Case 5 reuses goal from above, which holds the three-digit substring only when
        // the digit was 5.
        switch ("" + strData.charAt(strData.length() - 2)) {

            case "1":
                txtHeaderOne.setText("آب");
                break;
            case "2":
                txtHeaderOne.setText("برق");
                break;
            case "3":
                txtHeaderOne.setText("گاز");
                break;
            case "4":
                txtHeaderOne.setText("تلفن ثابت");
                break;
            case "5":
                if (goal.equals("090")) {
                    txtHeaderOne.setText("همراه اول");
                }else if (goal.equals("921")){
                    txtHeaderOne.setText("رایتل");
                } else {
                    txtHeaderOne.setText("ایرانسل");
                }
                break;
            case "6":
                txtHeaderOne.setText("عوارض شهرداری");
                break;
            case "9":
                txtHeaderOne.setText("جرائم راهنمایی و رانندگی");
                break;
        }

        txtHeaderTwo.setText("شناسه قبض : " + QuanorenApplication.billWithIdCoinfigToPay.billId + "\r\n شناسه پرداخت : " + QuanorenApplication.billWithIdCoinfigToPay.paymentId);
        // The payment id without its last five digits is the amount in thousands
        strData = QuanorenApplication.billWithIdCoinfigToPay.paymentId.toString();
        // Dropping the last five digits leaves the thousands part. For example, paymentId 12300456
        // gives "123", "123000" and then 123000. With exactly five digits the string is "", so
        // "000" parses to 0.
        strData = strData.substring(0, strData.length() - 5);
        txtHeaderThree.setText(SharedSpace.formatPrice(Long.valueOf(strData+"000")));
    }

    /**
     * Resolves the header logo in two steps. A null or blank path uses setOfflineLogo with
     * goalMobile's first three characters. Any other path is loaded by Picasso from the base URL
     * and falls back to a drawable if the load fails.
     */
    private void setLogoImage(String imageUrl) {
        if (imageUrl == null) {
            imgHeaderImage.setImageResource(setOfflineLogo(goalMobile.substring(0, 3)));
        } else if (imageUrl.trim().equals("")) {
            imgHeaderImage.setImageResource(setOfflineLogo(goalMobile.substring(0, 3)));
        } else {
            final String finalImageUrl = imageUrl.trim();
            busyIndicatorImageHeader.setVisibility(View.VISIBLE);

            // The base URL comes from the system property quanoren.baseURL, with a fixed default
            // when the property is unset. The trimmed path is appended directly, so it must begin
            // with "/".
            Picasso.with(QuanorenApplication.mContext).load(System.getProperty("quanoren.baseURL", "https://app.paygate.example") + finalImageUrl).into(imgHeaderImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    busyIndicatorImageHeader.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // Only the file name after the last "/" is matched. For example,
                    // "/logos/op/abc.png" gives "abc.png". setErrorLogo returns -1 when it has no
                    // drawable for that name, and then the mobile-prefix logo is used instead.
                    String[] str = finalImageUrl.split("/");
                    int id = setErrorLogo(str[str.length - 1]);
                    if (id == -1)
                        imgHeaderImage.setImageResource(setOfflineLogo(goalMobile.substring(0, 3)));
                    else
                        imgHeaderImage.setImageResource(id);
                    busyIndicatorImageHeader.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Starts a bank-gateway payment for a bill by id. paymentType "1" is written onto the shared
     * config before it is serialized, so the server sees the card method. The spinner is stopped
     * first in both callbacks, so it clears on every outcome. On "success" the payment code opens
     * in the browser or in AndroidWebView; any other status shows the server's responseMessage.
     */
    private void onLineBillWithIdBankPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.billWithIdCoinfigToPay.paymentType = "1";
        Call<PaymentResponseModel> call = retroInterface.requestForBillWithId(QuanorenApplication.billWithIdCoinfigToPay);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                // A successful HTTP response is assumed to have a body. Status and message are
                // read from it without a null check.
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        // The value "browser" sends the payment to sendToBrowser. Any other value
                        // opens AndroidWebView in this app.
                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            // "bank" tells AndroidWebView that this payment code came from a card
                            // request. The club requests pass "club" instead.
                            b.putString("payment_method", "bank");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Records the code and sets isBrowser before leaving the app. When the user returns, onResume
     * sees the flag and runs checkPayState with that code. For a code AB12, the browser opens
     * /api/v1/payment/AB12 under the base URL.
     */
    private void sendToBrowser(String paymentCode) {
        isBrowser = true;
        this.paymentCode = paymentCode;
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.setData(Uri.parse(System.getProperty("quanoren.baseURL", "https://app.paygate.example") + "/api/v1/payment/" + paymentCode));
        startActivity(i);
    }

    /**
     * Card payment for an internet package. It uses the same request-and-route flow as the other
     * bank methods, with paymentType "1" on mobileDataInternetPackageToBuy.
     */
    private void onLineInternetBankPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.mobileDataInternetPackageToBuy.paymentType = "1";
        Call<PaymentResponseModel> call = retroInterface.requestInternetPayment(QuanorenApplication.mobileDataInternetPackageToBuy);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "bank");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Card payment for the selected charity item, sent through requestCharityPayment with
     * paymentType "1". Gateway routing and error dialogs match the other bank methods.
     */
    private void onLineCharityBankPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.currentCharityItemsSelected.paymentType = "1";
        Call<PaymentResponseModel> call = retroInterface.requestCharityPayment(QuanorenApplication.currentCharityItemsSelected);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "bank");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Card payment for a mobile bill with paymentType "1". A zero priceAmount is not checked here;
     * the server's reply decides.
     */
    private void onLineBillBankPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.billConfigToPay.paymentType = "1";
        Call<PaymentResponseModel> call = retroInterface.requestForBillPayment(QuanorenApplication.billConfigToPay);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "bank");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Loads the two balances one after the other. Both spinners start together, and the club
     * request is chained from both wallet callbacks, so it runs whether the wallet call succeeds
     * or fails.
     */
    private void getWalletCash() {
        busyIndicatorWalletCash.setVisibility(View.VISIBLE);
        busyIndicatorClubPoints.setVisibility(View.VISIBLE);

        CashRequestModel cashModel = new CashRequestModel();
        Call<CashResponseModel> call = retroInterface.getQuanorenBalance(cashModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busyIndicatorWalletCash.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    // Only a "success" status updates the stored balance and the label. Any other
                    // status leaves the label as it was.
                    if (response.body().responseStatus.equals("success")) {
                        // The balance is also kept in the static
                        // QuanorenApplication.currentWalletCash, where other screens can read it.
                        QuanorenApplication.currentWalletCash = response.body().balance;
                        txtWalletPrice.setText(SharedSpace.formatPrice(QuanorenApplication.currentWalletCash));
                    }
                }

                getQuanorenClubCashBalance();
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busyIndicatorWalletCash.setVisibility(View.INVISIBLE);
                getQuanorenClubCashBalance();
            }
        });
    }

    /**
     * Runs only after the wallet request has finished. It reuses an empty CashRequestModel, and on
     * "success" stores the points in QuanorenApplication.currentQuanorenClubPoints and shows them
     * without the currency suffix.
     */
    private void getQuanorenClubCashBalance() {
        CashRequestModel cashModel = new CashRequestModel();
        Call<CashResponseModel> call = retroInterface.getQuanorenClubBalance(cashModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busyIndicatorClubPoints.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        QuanorenApplication.currentQuanorenClubPoints = response.body().balance;
                        txtClubPrice.setText(SharedSpace.formatPriceWithourRials(QuanorenApplication.currentQuanorenClubPoints));
                    }
                }
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busyIndicatorClubPoints.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Card payment for a merchant purchase with paymentType "1". It is reached only online, from
     * the card row.
     */
    private void onLineBuyBankPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.buyConfigurationToPay.paymentType = "1";
        Call<PaymentResponseModel> call = retroInterface.requestForBuy(QuanorenApplication.buyConfigurationToPay);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "bank");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Pays a wallet charge with club points. paymentType "3" goes on the shared wallet config, and
     * the web view gets "club" as the method.
     */
    public void onLineWalletChargeClubPointsPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.walletConfigToPayment.paymentType = "3";
        Call<PaymentResponseModel> call = retroInterface.requestWalletCharge(QuanorenApplication.walletConfigToPayment);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "club");
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Shows a fixed message instead of sending a request, because a wallet cannot be charged from
     * itself.
     */
    private void onLineWalletChargeWalletPayment() {
        DialogHandler.getInstance(this).dialogMessage("امکان شارژ کیف پول از داخل خود کیف پول امکان پذیر نیست", "اخطار", null, 3);
    }


    /**
     * Club-points payment for a SIM charge. It uses the top-up request with paymentType "3" and
     * opens the result with method "club".
     */
    private void onLineSimChargeClubPointsPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.simChargeConfigurationToPayment.paymentType = "3";
        Call<PaymentResponseModel> call = retroInterface.requestTopupSimCharge(QuanorenApplication.simChargeConfigurationToPayment);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "club");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Wallet payment for a SIM charge. paymentType "2" and the entered password are written onto
     * the shared config before the request. On success there is no gateway: a toast appears, the
     * returned code is stored, and checkPayState tracks it right away.
     */
    private void onLineSimChargeWalletPayment(String walletPassword) {
        startBusyIndicator("عملیات خرید از کیف پول");
        QuanorenApplication.simChargeConfigurationToPayment.paymentType = "2";
        QuanorenApplication.simChargeConfigurationToPayment.walletPassword = walletPassword;
        Call<PaymentResponseModel> call = retroInterface.requestTopupSimCharge(QuanorenApplication.simChargeConfigurationToPayment);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        Toast.makeText(PaymentMethodActivity.this, "پرداخت شما با موفقیت به انجام رسید.", Toast.LENGTH_SHORT).show();
                        paymentCode = response.body().paymentCode;
                        checkPayState();
                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });


    }

    /**
     * Card payment for a wallet charge with paymentType "1". It is the only payment the
     * wallet-charge screen allows, since its wallet and club rows are hidden.
     */
    private void onLineWalletChargeBankPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.walletConfigToPayment.paymentType = "1";
        Call<PaymentResponseModel> call = retroInterface.requestWalletCharge(QuanorenApplication.walletConfigToPayment);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {

                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {

                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "bank");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Offline wallet payment over USSD for bills, purchases and charity, selected by
     * QuanorenApplication.currentActionType. Any other type, a missing config or an empty short code
     * ends in the "not possible" message.
     */
    private void offlineWalletPayment() {
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        } else {
            String shortCode = "";

            HashMap<String, String> params = null;

            // The switch reads currentActionType, not the intent's target. Types other than Bill,
            // Buy and Charity leave shortCode "" and params null, which leads to the not-possible
            // message below.
            switch (QuanorenApplication.currentActionType) {
                case Bill:
                    if (QuanorenApplication.billConfigToPay != null) {
                        // Only the first operator entry's codes are used. An empty list leaves
                        // params null. A billPeriodType other than "midterm" or "fullterm" leaves
                        // shortCode "", so it also ends in the not-possible message.
                        ArrayList<MCIBillInfoResult> billConfigModel = PreferencesHelper.getInstance().getLatestConfiguration()._billPaymentConfig._allBillsOperators;
                        if (billConfigModel.size() > 0) {
                            if (QuanorenApplication.billConfigToPay.billPeriodType.equals("midterm")) {
                                shortCode = billConfigModel.get(0).midtermModel.walletShortCode;
                            } else if (QuanorenApplication.billConfigToPay.billPeriodType.equals("fullterm")) {
                                shortCode = billConfigModel.get(0).fulltermModel.walletShortCode;
                            }
                            params = new HashMap<String, String>();
                            params.put("mobile", QuanorenApplication.billConfigToPay.mobileNumber);
                        }
                    }
                    break;
                case Buy:
                    if (QuanorenApplication.buyConfigurationToPay != null) {
                        shortCode = PreferencesHelper.getInstance().getLatestConfiguration()._merchantsConfig.walletShortCode;
                        params = new HashMap<String, String>();
                        params.put("merchant_id", QuanorenApplication.buyConfigurationToPay.code);
                        // The amount is sent as plain digits. For example, priceAmmount 50000
                        // gives {"merchant_id": code, "amount": "50000"}.
                        params.put("amount", String.valueOf(QuanorenApplication.buyConfigurationToPay.priceAmmount));
                    }
                    break;
                case Charity:
                    if (QuanorenApplication.currentCharityItemsSelected != null) {
                        shortCode = PreferencesHelper.getInstance().getLatestConfiguration()._charityConfig.walletShortCode;
                        params = new HashMap<String, String>();
                        params.put("merchant_id", QuanorenApplication.currentCharityItemsSelected.code);
                        params.put("amount", String.valueOf(QuanorenApplication.currentCharityItemsSelected.priceToPay));
                    }
                    break;
            }

            // Both conditions are needed: a config can be present while its short code is empty,
            // and a missing config leaves params null.
            if (shortCode.equals("") || params == null) {
                DialogHandler.getInstance(this).dialogMessage("امکان انجام این نوع عمل USSD وجود ندارد", "اخطار", null, 3);
            } else {
                // The raw short code is first refined into an action, then filled from params. No
                // card is involved, so null is passed for it.
                currentUSSDAction = SharedSpace.refineUSSDAction(shortCode);
                SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, params);
            }
        }
    }

    /**
     * Checks that the current type has a USSD card code, then hands off to payOffline with no
     * card. Only SimCharge, Bill, BillWithId and Buy are checked here. Internet, Charity and any
     * other type keep valid true and rely on payOffline's own conditions.
     */
    private void offLineBankCardPayment() {
        boolean valid = true;
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        } else {
            if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.SimCharge)) {
                // Null is checked before equals, so a charge type without a card code is rejected
                // rather than throwing.
                if (QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByBankCardShortCode == null || QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByBankCardShortCode.equals("")) {
                    valid = false;
                }
            } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Bill)) {
                // Bill and BillWithId both need billUssdModel.cartShortCode from the saved
                // configuration.
                if (QuanorenApplication.billConfigToPay == null || PreferencesHelper.getInstance().getLatestConfiguration()._billPaymentConfig.billUssdModel.cartShortCode.equals("")) {
                    valid = false;
                }
            } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.BillWithId)) {
                if (QuanorenApplication.billWithIdCoinfigToPay == null || PreferencesHelper.getInstance().getLatestConfiguration()._billPaymentConfig.billUssdModel.cartShortCode.equals("")) {
                    valid = false;
                }
            } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Buy)) {
                // A purchase is checked against the merchants' walletShortCode, the same code
                // offLineBuyPaymentByCard dials.
                if (QuanorenApplication.buyConfigurationToPay == null || PreferencesHelper.getInstance().getLatestConfiguration()._merchantsConfig.walletShortCode.equals("")) {
                    valid = false;
                }
            }

            if (!valid) {
                DialogHandler.getInstance(this).dialogMessage("امکان انجام این نوع عمل USSD وجود ندارد", "اخطار", null, 3);
            } else {
                payOffline(null);
            }
        }
    }

    /**
     * Fills the SIM card USSD action with three parameters. For example, index 2 and amount 20000
     * give {"mobile": number, "amount_index": "2", "amount": "20000"}. The operator check repeats
     * here, because payOffline can also reach this method.
     */
    private void offLineSimChargePaymentByCard(CardModel item) {
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        } else {
            currentUSSDAction = SharedSpace.refineUSSDAction(QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByBankCardShortCode);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);
            params.put("amount_index", String.valueOf(QuanorenApplication.simChargeConfigurationToPayment.priceAmmountSelectedIndex));
            params.put("amount", String.valueOf(QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay));

            SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, params);
        }
    }

    /**
     * Runs the first offline card payment whose action type matches and whose config has a
     * non-zero amount or a short code (a bill by id, which has no amount offline, only needs its
     * config). If none matches, nothing happens and no message is shown.
     */
    private void payOffline(CardModel cardModel) {
        if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.SimCharge) && QuanorenApplication.simChargeConfigurationToPayment != null && QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay != 0) {
            offLineSimChargePaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Bill) && QuanorenApplication.billConfigToPay != null && QuanorenApplication.billConfigToPay.mobileNumber != null) {
            offlineBillChargePaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.BillWithId) && QuanorenApplication.billWithIdCoinfigToPay != null) {
            offLineBillWithIdPaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Buy) && QuanorenApplication.buyConfigurationToPay != null && QuanorenApplication.buyConfigurationToPay.priceAmmount != 0) {
            offLineBuyPaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Internet) && QuanorenApplication.mobileDataInternetPackageToBuy != null && (QuanorenApplication.mobileDataInternetPackageToBuy.cartShortCode != null && !QuanorenApplication.mobileDataInternetPackageToBuy.cartShortCode.equals(""))) {
            offLineInternetPackagePaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Charity) && QuanorenApplication.currentCharityItemsSelected != null && (QuanorenApplication.currentCharityList.cartShortCode != null && !QuanorenApplication.currentCharityList.cartShortCode.equals("")) && !QuanorenApplication.currentCharityItemsSelected.shortCode.equals("")) {
            offLineCharityPaymentByCard(cardModel);
        }
    }

    /**
     * The USSD action comes from the charity list's card code, and "code" carries the selected
     * item's own short code. Both must be non-empty, which payOffline checks before calling this
     * method.
     */
    private void offLineCharityPaymentByCard(CardModel cardModel) {
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        } else {
            currentUSSDAction = SharedSpace.refineUSSDAction(QuanorenApplication.currentCharityList.cartShortCode);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("code", QuanorenApplication.currentCharityItemsSelected.shortCode);
            params.put("amount", String.valueOf(QuanorenApplication.currentCharityItemsSelected.priceToPay));

            SharedSpace.checkForUssdParametersToSet(currentUSSDAction, cardModel, params);
        }
    }

    /**
     * An internet package sends only the mobile number. The amount is not sent because the
     * package's cartShortCode is specific to the package.
     */
    private void offLineInternetPackagePaymentByCard(CardModel cardModel) {
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        } else {
            currentUSSDAction = SharedSpace.refineUSSDAction(QuanorenApplication.mobileDataInternetPackageToBuy.cartShortCode);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", QuanorenApplication.mobileDataInternetPackageToBuy.mobileNumber);
            SharedSpace.checkForUssdParametersToSet(currentUSSDAction, cardModel, params);
        }
    }

    /**
     * Uses the merchants' walletShortCode, with merchant_id and amount, and passes the card model
     * through to the USSD helper.
     */
    private void offLineBuyPaymentByCard(CardModel cardModel) {
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        } else {
            currentUSSDAction = SharedSpace.refineUSSDAction(PreferencesHelper.getInstance().getLatestConfiguration()._merchantsConfig.walletShortCode);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("merchant_id", QuanorenApplication.buyConfigurationToPay.code);
            params.put("amount", String.valueOf(QuanorenApplication.buyConfigurationToPay.priceAmmount));

            SharedSpace.checkForUssdParametersToSet(currentUSSDAction, cardModel, params);
        }
    }

    /**
     * No USSD is dialed for a bill by id. The user is told that this bill can only be paid online,
     * using dialog kind 2 instead of the 3 used elsewhere.
     */
    private void offLineBillWithIdPaymentByCard(CardModel cardModel) {
        DialogHandler.getInstance(this).dialogMessage("پرداخت قبض تنها در حالت آنلاین امکان پذیر می باشد.", "اخطار", null, 2);
    }

    /**
     * Dials the mobile-bill USSD string directly instead of going through SharedSpace. The last
     * field is "2" for "midterm" and "1" for any other period type. The "#" is encoded as %23, so
     * for a mobile number M with midterm the tel: target is *7*2*1*M*2%23.
     */
    private void offlineBillChargePaymentByCard(CardModel item) {
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        } else {
            String mobile = QuanorenApplication.billConfigToPay.mobileNumber;

            String shortCode = "*7*2*1*" + mobile + "*" + (QuanorenApplication.billConfigToPay.billPeriodType.equals("midterm") ? "2" : "1") + Uri.encode("#");

            Log.d("USSDCodes", "callUSSDCode: tel: " + shortCode);
            // ACTION_CALL dials without a confirmation step, so it needs the CALL_PHONE
            // permission. The call is started from the application context, not from this
            // activity.
            QuanorenApplication.mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shortCode)));
        }
    }

    /**
     * Card payment for a SIM charge with paymentType "1". It is reached from the card row when
     * online, and the result opens in the browser or in AndroidWebView like the other bank
     * methods.
     */
    private void onLineSimChargeBankPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.simChargeConfigurationToPayment.paymentType = "1";
        Call<PaymentResponseModel> call = retroInterface.requestTopupSimCharge(QuanorenApplication.simChargeConfigurationToPayment);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "bank");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Builds a cancelable dialog without a title bar from dialog_confirm. The caller's title goes
     * into the title view, and confirming only dismisses the dialog without starting any payment.
     */
    public void showDialogLoyalConfiramtion(String title, String message, String btnText) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        RippleView dialogBtnConfimation = (RippleView) dialog.findViewById(R.id.dialog_btn_confimation);
        DpButton btnConfirm = (DpButton) dialog.findViewById(R.id.dp_btn_confirm_button_text);
        btnConfirm.setText(btnText);
        DPTextView dialogTxtLaw = (DPTextView) dialog.findViewById(R.id.dialog_txt_law);
        DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.txt_dialog_law_title);

        dialogBtnConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        dialogTxtLaw.setText("این امکان به زودی راه اندازی خواهد شد");
        btnConfirm.setText("تایید");
        txtTitle.setText(title);
        dialog.show();
    }

    /**
     * Club-points payment for an internet package, with paymentType "3" and "club" passed to the
     * web view.
     */
    private void onLineInternetLoyalPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.mobileDataInternetPackageToBuy.paymentType = "3";
        Call<PaymentResponseModel> call = retroInterface.requestInternetPayment(QuanorenApplication.mobileDataInternetPackageToBuy);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "club");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Club-points payment for the selected charity item, with paymentType "3" on
     * currentCharityItemsSelected.
     */
    private void onLineCharityLoyalPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.currentCharityItemsSelected.paymentType = "3";
        Call<PaymentResponseModel> call = retroInterface.requestCharityPayment(QuanorenApplication.currentCharityItemsSelected);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "club");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Club-points payment for a mobile bill, with paymentType "3" on billConfigToPay.
     */
    private void onLineBillLoyalPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.billConfigToPay.paymentType = "3";
        Call<PaymentResponseModel> call = retroInterface.requestForBillPayment(QuanorenApplication.billConfigToPay);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "club");
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Club-points payment for a purchase, with paymentType "3" on buyConfigurationToPay.
     */
    private void onLineBuyClubPointsPayment() {
        startBusyIndicator("انتقال به درگاه پرداخت");
        QuanorenApplication.buyConfigurationToPay.paymentType = "3";
        Call<PaymentResponseModel> call = retroInterface.requestForBuy(QuanorenApplication.buyConfigurationToPay);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        if (QuanorenApplication.paymentType.equals("browser")) {
                            sendToBrowser(response.body().paymentCode);
                        } else {
                            Intent intent = new Intent(PaymentMethodActivity.this, AndroidWebView.class);
                            Bundle b = new Bundle();
                            b.putString("payment_code", response.body().paymentCode);
                            b.putString("payment_method", "club");
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Asks for the wallet password, then dispatches by the intent's target. SimCharge, Buy and
     * Bill check the network again at confirm time and take an offline branch without one.
     * Charity, Internet and BillWithId always use their online methods, and WalletCharge only
     * shows its message.
     */
    public void showDialogWalletPassword() {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final DPTextView txtTittle = (DPTextView) dialog.findViewById(R.id.dialog_title_txt);
        final RippleView btnConfirmation = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        final RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_cancel);
        final DPEditText etxPass = (DPEditText) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);

        txtTittle.setText(R.string.enter_your_wallet_password);
        etxPass.setHint(R.string.wallet_password);
        btnConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // An empty or whitespace-only entry keeps the dialog open. Its hint changes to a
                // prompt in the main color, and nothing is sent.
                if (etxPass.getText() == null || etxPass.getText().toString().trim().equals("")) {
                    etxPass.setHintTextColor(getResources().getColor(R.color.main_color));
                    etxPass.setHint("لطفا رمز کیف پول را وارد نمایید");
                } else {

                    if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.SimCharge)) {
                        if (QuanorenApplication.isNetworkAvailable())
                            onLineSimChargeWalletPayment(etxPass.getText().toString());
                        else
                            offLineSimChargeWalletPayment(QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByWalletShortCode, etxPass.getText().toString());
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.WalletCharge)) {
                        onLineWalletChargeWalletPayment();
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Buy)) {
                        // Offline, a purchase goes into the USSD card flow and the entered
                        // password is not passed on.
                        if (QuanorenApplication.isNetworkAvailable())
                            onLineBuyWalletPayment(etxPass.getText().toString());
                        else
                            offLineBankCardPayment();
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Bill)) {
                        if (QuanorenApplication.isNetworkAvailable())
                            onLineBillWalletPayment(etxPass.getText().toString());
                        else
                            offLineMobileBillWalletPayment(etxPass.getText().toString());
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Charity)) {
                        onLineCharityWalletPayment(etxPass.getText().toString());
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.Internet)) {
                        onLineInternetWalletPayment(etxPass.getText().toString());
                    } else if (whatIsTargetOfPayment.equals(QuanorenApplication.QuanorenActionType.BillWithId)) {
                        onLineBillWithIdWalletPayment(etxPass.getText().toString());
                    }
                    // The dialog closes right after dispatch. The requests are asynchronous and
                    // show their own busy indicator, so there is nothing to wait for here.
                    dialog.dismiss();
                }
            }
        });

        btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Hiding the keyboard before dismissing keeps it from staying open over the screen
                // once the dialog is gone.
                hideKeyboard(etxPass);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Wallet payment for a bill by id, with paymentType "2" and the password on
     * billWithIdCoinfigToPay. On success it tracks the returned code right away.
     */
    private void onLineBillWithIdWalletPayment(String walletPassword) {
        startBusyIndicator("عملیات خرید از کیف پول");
        QuanorenApplication.billWithIdCoinfigToPay.paymentType = "2";
        QuanorenApplication.billWithIdCoinfigToPay.walletPassword = walletPassword;
        Call<PaymentResponseModel> call = retroInterface.requestForBillWithId(QuanorenApplication.billWithIdCoinfigToPay);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        Toast.makeText(PaymentMethodActivity.this, "پرداخت شما با موفقیت به انجام رسید.", Toast.LENGTH_SHORT).show();
                        paymentCode = response.body().paymentCode;
                        checkPayState();
                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Called from two places: the wallet row offline with password "" and the password dialog
     * offline with the entered text. wallet_pass is added only for a non-empty password, so the
     * first caller's USSD parameters have just mobile, amount_index and amount.
     */
    private void offLineSimChargeWalletPayment(String ussdCode, String walletPassword) {
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        } else {
            currentUSSDAction = SharedSpace.refineUSSDAction(ussdCode);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);
            params.put("amount_index", String.valueOf(QuanorenApplication.simChargeConfigurationToPayment.priceAmmountSelectedIndex));
            params.put("amount", String.valueOf(QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay));
            if (!walletPassword.equals(""))
                params.put("wallet_pass", walletPassword);

            SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, params);
        }
    }

    /**
     * Reached from the password dialog for a mobile bill when offline. For an operator other than
     * "mci" it shows the operator message.
     */
    private void offLineMobileBillWalletPayment(String walletPass) {
        if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
            DialogHandler.getInstance(this).dialogMessage(getString(R.string.mci_users_msg), "اخطار", null, 3);
        }
    }

    /**
     * Wallet payment for an internet package with paymentType "2". On success the returned code is
     * tracked with checkPayState.
     */
    private void onLineInternetWalletPayment(String walletPassword) {
        startBusyIndicator("عملیات خرید از کیف پول");
        QuanorenApplication.mobileDataInternetPackageToBuy.paymentType = "2";
        QuanorenApplication.mobileDataInternetPackageToBuy.walletPassword = walletPassword;
        Call<PaymentResponseModel> call = retroInterface.requestInternetPayment(QuanorenApplication.mobileDataInternetPackageToBuy);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        Toast.makeText(PaymentMethodActivity.this, "پرداخت شما با موفقیت به انجام رسید.", Toast.LENGTH_SHORT).show();
                        paymentCode = response.body().paymentCode;
                        checkPayState();
                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Wallet payment for the selected charity item with paymentType "2" and the entered password.
     */
    private void onLineCharityWalletPayment(String walletPassword) {
        startBusyIndicator("عملیات خرید از کیف پول");
        QuanorenApplication.currentCharityItemsSelected.paymentType = "2";
        QuanorenApplication.currentCharityItemsSelected.walletPassword = walletPassword;
        Call<PaymentResponseModel> call = retroInterface.requestCharityPayment(QuanorenApplication.currentCharityItemsSelected);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        Toast.makeText(PaymentMethodActivity.this, "پرداخت شما با موفقیت به انجام رسید.", Toast.LENGTH_SHORT).show();
                        paymentCode = response.body().paymentCode;
                        checkPayState();
                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Wallet payment for a mobile bill with paymentType "2". The wallet row has already rejected a
     * zero priceAmount before this point.
     */
    private void onLineBillWalletPayment(String walletPassword) {
        startBusyIndicator("عملیات خرید از کیف پول");
        QuanorenApplication.billConfigToPay.paymentType = "2";
        QuanorenApplication.billConfigToPay.walletPassword = walletPassword;
        Call<PaymentResponseModel> call = retroInterface.requestForBillPayment(QuanorenApplication.billConfigToPay);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        Toast.makeText(PaymentMethodActivity.this, "پرداخت شما با موفقیت به انجام رسید.", Toast.LENGTH_SHORT).show();
                        paymentCode = response.body().paymentCode;
                        checkPayState();
                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Wallet payment for a purchase. The password goes onto buyConfigurationToPay, and on success
     * the payment is tracked.
     */
    private void onLineBuyWalletPayment(String walletPassword) {

        startBusyIndicator("عملیات خرید از کیف پول");
        QuanorenApplication.buyConfigurationToPay.paymentType = "2";
        QuanorenApplication.buyConfigurationToPay.walletPassword = walletPassword;
        Call<PaymentResponseModel> call = retroInterface.requestForBuy(QuanorenApplication.buyConfigurationToPay);
        call.enqueue(new Callback<PaymentResponseModel>() {
            @Override
            public void onResponse(Call<PaymentResponseModel> call, Response<PaymentResponseModel> response) {
                stopBusyIndicator();
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        Toast.makeText(PaymentMethodActivity.this, "پرداخت شما با موفقیت به انجام رسید.", Toast.LENGTH_SHORT).show();
                        paymentCode = response.body().paymentCode;
                        checkPayState();
                    } else {
                        DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(PaymentMethodActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Shows a one-message dialog reusing the dialog_login_send_username layout, whose name view
     * holds the message. Only "price_invalid" sets a text, the list of allowed amounts.
     * "num_invalid" and any other type show the layout's own text.
     */
    private void showDialog(String type) {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final DPTextView txtMessage = (DPTextView) dialog.findViewById(R.id.name);


        if (type.equals("price_invalid")) {
            txtMessage.setText("مبالغ مجاز: 10000،20000،50000،100000،200000");
        } else if (type.equals("num_invalid")) {
        }


        DPTextView txt_ok = (DPTextView) dialog.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes an activity by default, and the explicit finish
        // covers a parent class that overrides that behavior.
        super.onBackPressed();
        finish();
    }

    /**
     * Also runs on first start, but isBrowser is false then, so tracking happens only after a
     * return from the browser. When QuanorenApplication.isExit is set, the screen closes on
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isBrowser) {
            checkPayState();
        }
        if (QuanorenApplication.isExit)
            finish();
    }

    /**
     * Tracks paymentCode on the server behind a progress dialog. Any state other than "REQUEST"
     * counts as a finished payment: the result is stored and the screen is replaced by
     * TransactionResultActivity. "REQUEST" or an HTTP error shows a toast and keeps this screen
     * open.
     */
    public void checkPayState() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفاشکیبا باشید...");
        progressDialog.show();

        PaymentModel trackModel = new PaymentModel();
        trackModel.paymentCode = paymentCode;
        Call<PaymentTrackModel> call = retroInterface.trackPaymentByCode(trackModel);
        call.enqueue(new Callback<PaymentTrackModel>() {
            @Override
            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {
                // The flag is cleared before anything else. That way a later onResume does not
                // track the same payment again, whatever the result.
                isBrowser = false;
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The && short-circuits, so the body is read only when the HTTP response is
                // successful.
                if (response.isSuccessful() && !response.body().paymentState.equals("REQUEST")) {
                    // The result is passed through a static field, not through intent extras, so
                    // TransactionResultActivity reads it from QuanorenApplication.
                    QuanorenApplication.latestTransactionResultOfPayment = response.body();
                    Intent intent = new Intent(PaymentMethodActivity.this, TransactionResultActivity.class);
                    startActivity(intent);
                    // Finishing after starting the result screen removes this screen from the back
                    // stack. Back from the result does not return to payment selection.
                    finish();
                } else {
                    Toast.makeText(PaymentMethodActivity.this, "پرداختی صورت نگرفته است...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                isBrowser = false;
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // On a network failure this screen is passed as the listener. The dialog's choice
                // comes back through OnDialogConfirmCancelChangeListener, which can restart
                // tracking.
                DialogHandler.getInstance(PaymentMethodActivity.this).dialog("خطا", "در برقراری ارتباط با سرور مشکلی رخ داده است.",
                        "تلاش مجدد", "خروج", 1, PaymentMethodActivity.this);
            }
        });
    }

    /**
     * Only kind 0 runs checkPayState again, with the same stored paymentCode. Any other kind does
     * nothing here.
     */
    @Override
    public void OnDialogConfirmCancelChangeListener(int kind) {
        if (kind == 0)
            checkPayState();
    }
}
