/*
 * Runs the wallet screen, which has three modes: charging the user's own wallet, transferring
 * money to another number's wallet (Deposit) and cashing out to a bank. The `operation` field
 * holds the mode, the tab listener sets it, and actionChargeWallet branches on it once the number
 * and amount are valid. Charging stores a PayWalletModel on QuanorenApplication and opens
 * PaymentMethodActivity. Deposit and cashout first ask for the wallet password in a dialog. They
 * then either call the Retrofit service or, with no network, dial a USSD code. Numbers chosen from
 * favorites or contacts come back through static QuanorenApplication fields that onResume reads
 * and clears, and a bank picked in onBankSelected is required by the cashout request.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.Adapter.BanksListAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BankModel;
import ir.quanoren.quanorenApp.Model.BaseResponseModel;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.PayWalletModel;
import ir.quanoren.quanorenApp.Model.WalletCashoutBanksModel;
import ir.quanoren.quanorenApp.Model.WalletModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpButton;
import ir.quanoren.quanorenApp.ui.DpEditTextPriceLayout;
import ir.quanoren.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the mobile-input listener so that the MobileInputControllerView reports number
 * changes and picker requests back to this activity, after onCreate registers it.
 */
public class WalletActivity extends MainActivity implements MobileInputControllerView.OnMobileInputActionListener {
    /**
     * Hidden in both the charge and deposit modes by the tab listener.
     */
    @BindView(R.id.lay_width_parent)
    LinearLayout layWidth;

    /**
     * Horizontal list of cashout banks, given its adapter only when getBankList succeeds.
     */
    @BindView(R.id.lst_banks_wallet_cashout)
    HListView hListViewBanks;

    @BindView(R.id.wallet_mobile_controller)
    MobileInputControllerView mobilecontroller;

    @BindView(R.id.wallet_price)
    DpEditTextPriceLayout editPrice;

    @BindView(R.id.wallet_txt_editText)
    DPTextView txtEditText;

    @BindView(R.id.wallet_txt_charge)
    DPTextView txtWalletCharge;

    @BindView(R.id.wallet_txt_deposit)
    DPTextView txtDeposit;

    @BindView(R.id.wallet_txt_cashout)
    DPTextView txtCashout;

    @BindView(R.id.wallet_ripple_deposit)
    RippleView rippleDeposit;

    @BindView(R.id.wallet_ripple_charge)
    RippleView rippleWalletCharge;

    @BindView(R.id.wallet_ripple_cashout)
    RippleView rippleCashout;

    @BindView(R.id.wallet_btn_pay)
    RippleView btnPay;

    @BindView(R.id.wallet_btn_pay_button)
    DpButton btnPayButton;

    /**
     * Built once per activity instance during field initialization, before onCreate runs, and
     * shared by every request method below.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();
    /**
     * Replaced by the server's list in getBankList; onBankSelected walks it to clear the old
     * selection.
     */
    public ArrayList<BankModel> bankList = new ArrayList<>();
    /**
     * Stays null until onBankSelected runs; webServiceCashout shows a warning and sends nothing
     * while it is null.
     */
    BankModel selectBankModel = null;

    /**
     * Null until getBankList succeeds, so onBankSelected, which calls notifyDataSetChanged on it,
     * can only work once a bank list has been loaded.
     */
    private BanksListAdapter adapter = null;

    /**
     * A number just saved as a favorite is passed back through checkMobileNumber so the controller
     * checks it again.
     */
    @Override
    public void onFavoriteItemAdded(FavoriteSimCardModel favItem) {
        mobilecontroller.checkMobileNumber(favItem.favorite_num);
    }

    @Override
    public void onRequestForAddToFavorites(String mobileNumber) {
        // Empty or whitespace-only numbers are ignored, so no add-to-favorites dialog opens for a
        // blank field.
        if (!"".equals(mobileNumber.trim())) {
            DialogHandler.getInstance(QuanorenApplication.mContext).showDialogAddToFavorite(mobileNumber, this);
        }
    }

    @Override
    public void onRequestForChooseFromFavorites() {
        // The chosen favorite returns through QuanorenApplication.lastFavoriteSimCardToView, which
        // onResume applies.
        Intent intent = new Intent(WalletActivity.this, FavoriteListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestForChooseFromContacts() {
        // The picked contact returns through QuanorenApplication.lastContactSimCardToView, which
        // onResume applies.
        Intent i = new Intent(getApplicationContext(), ContactListActivity.class);
        startActivity(i);
    }

    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        // The user's own number is rejected only in Deposit mode, because a transfer to oneself is
        // not allowed; ChargeWallet accepts it, and onCreate even prefills it. After the warning
        // the field is emptied.
        if (mobileNumber.equals(QuanorenApplication.mySimNumber) && operation.equals(WalletOperation.Deposit)) {
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("نمی توانید از شماره خودتان در این جا استفاده نمایید", "اخطار", null, 3);
            mobilecontroller.setMobileNumberWithoutEvent("");
        }
    }

    @Override
    public void onMobileNumberChanging() {
    }

    @Override
    public void onMobileNumberCleared() {

    }

    @Override
    public void onBackPressed() {
        // A help panel tag of "top" means the panel is open; Back then closes it by simulating a
        // click instead of leaving the screen.
        if ("top".equals(rl_help.getTag().toString())) {
            rl_help.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps at most one selection: every bank in bankList is cleared before the chosen one is
     * flagged. For example, choosing B after A leaves A false and B true, and selectBankModel then
     * points at B for the cashout request.
     */
    public void onBankSelected(BankModel bankModelSend) {
        for (BankModel items : bankList) {
            items.isSelectged = false;
        }
        bankModelSend.isSelectged = true;
        adapter.notifyDataSetChanged();
        selectBankModel = bankModelSend;
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the app-wide exit flag is set, this screen closes itself on resume instead of
        // refreshing.
        if (QuanorenApplication.isExit) {
            finish();
        } else {
            // Each pending pick is applied once and then set to null, so a later resume does not
            // overwrite what the user has typed since.
            if (QuanorenApplication.lastFavoriteSimCardToView != null) {
                mobilecontroller.setMobileNumber(QuanorenApplication.lastFavoriteSimCardToView.favorite_num);
                QuanorenApplication.lastFavoriteSimCardToView = null;
            }
            if (QuanorenApplication.lastContactSimCardToView != null) {
                mobilecontroller.setMobileNumber(QuanorenApplication.lastContactSimCardToView.getPhone());
                // Only the contact path also tells the controller that the number came from a
                // contact.
                mobilecontroller.contactSelectedInForm();
                QuanorenApplication.lastContactSimCardToView = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Must run before any @BindView field is used; every later line in onCreate touches bound
        // views.
        ButterKnife.bind(this);

        setToolbarTitle(R.string.wallet);

        // Charge is the starting mode, which matches the default value of the `operation` field.
        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.WalletCharge;

        setHelpView("wallet_charge", "چه طوری کیف پول شارژ کنیم؟");

        // The pay action fires when the ripple animation completes, not on the raw click.
        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                actionChargeWallet(mobilecontroller.getMobileNumber());

            }
        });
        // The three tabs share one listener, which tells them apart by view identity.
        rippleWalletCharge.setOnClickListener(btnFragmentOnClickListener);
        rippleDeposit.setOnClickListener(btnFragmentOnClickListener);
        rippleCashout.setOnClickListener(btnFragmentOnClickListener);
        bankList = new ArrayList<>();
        mobilecontroller.setOnMobileInputActionListener(this);
        mobilecontroller.setQuanorenActionType(QuanorenApplication.QuanorenActionType.WalletCharge);
        // Prefills the user's own number, which suits the default charge mode.
        mobilecontroller.setMobileNumber(QuanorenApplication.mySimNumber);
    }

    /**
     * Checks run in a fixed order: a valid number, then a non-zero amount, then the mode-specific
     * branch. With a valid number and an amount of 0, the amount warning appears and no mode logic
     * runs.
     */
    private void actionChargeWallet(String mobileNumber) {
        if (SharedSpace.validMobileNumber(mobileNumber)) {
            if (editPrice.getPrice() != 0) {
                if (operation.equals(WalletOperation.ChargeWallet)) {
                    if (!QuanorenApplication.isNetworkAvailable()) {
                        // The retry button of this confirmation leads to onConfiramationDialogOK,
                        // which runs this whole method again with the current number.
                        DialogHandler.getInstance(this).showDoubleButtonConfirmation("اخطار", "لطفا اتصال خود به اینترنت را بررسی کنید.", "تلاش مجدد", "لغو", this);
                    } else {
                        // The payment settings reach PaymentMethodActivity through this static
                        // field, while the bundle below only names the purpose and the label of
                        // the payment.
                        QuanorenApplication.walletConfigToPayment = new PayWalletModel();
                        QuanorenApplication.walletConfigToPayment.mobileNumber = mobileNumber;
                        long price = editPrice.getPrice();
                        QuanorenApplication.walletConfigToPayment.priceAmmount = price;
                        QuanorenApplication.walletConfigToPayment.walletPassword = "";
                        QuanorenApplication.walletConfigToPayment.operatorLogoUrl = "";

                        Intent mIntent = new Intent(getApplicationContext(), PaymentMethodActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("payment_for", QuanorenApplication.QuanorenActionType.WalletCharge.name());
                        mBundle.putString("payment_type", getResources().getString(R.string.charge_wallet));
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                } else if (operation.equals(WalletOperation.Deposit)) {
                    boolean myNumber = false;
                    // Compares the trimmed number, so a copy of the user's own number with
                    // surrounding spaces is still caught.
                    if (mobileNumber != null && mobileNumber.trim().equals(QuanorenApplication.mySimNumber)) {
                        myNumber = true;
                    }
                    if (myNumber == true) {
                        DialogHandler.getInstance(this).dialogMessage("عملیات انتقال وجه به کیف پول خودتان امکان پذیر نیست", "اخطار", null, 3);
                    } else if (QuanorenApplication.isNetworkAvailable() || "mci".equals(PreferencesHelper.getInstance().getLatestConfiguration().operator)) {
                        showDialogWalletPassword();
                    } else {
                        DialogHandler.getInstance(this).dialogMessage(getString(R.string.pay_need_net), "اخطار", null, 3);
                    }
                } else if (operation.equals(WalletOperation.CashOut)) {
                    // Cashout asks for the password without a network check here; the dialog
                    // chooses between the web service and USSD.
                    showDialogWalletPassword();
                }
            } else {
                DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("لطفا مبلغ را به ریال وارد نمایید", "اخطار", null, 3);
            }
        } else {
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("یک شماره تلفن معتبر وارد نمایید", "اخطار", null, 3);
        }
    }

    /**
     * Called on every mode switch so that a number and amount typed for one mode do not carry over
     * into another.
     */
    private void resetForm() {
        mobilecontroller.setMobileNumber("");
        editPrice.setText("");
    }

    public static enum WalletOperation {
        ChargeWallet,
        Deposit,
        CashOut
    }

    /**
     * Read by actionChargeWallet and by the password dialog to choose their branch; only the tab
     * listener changes it.
     */
    private WalletOperation operation = WalletOperation.ChargeWallet;

    /**
     * The charge and deposit tabs each clear the form, set the mode, restyle all three tabs and
     * change the labels, the button text and the help topic. Any other view, meaning the cashout
     * tab, only shows a coming-soon message and leaves the mode as it was.
     */
    View.OnClickListener btnFragmentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rippleWalletCharge) {
                resetForm();
                operation = WalletOperation.ChargeWallet;
                layWidth.setVisibility(View.GONE);
                mobilecontroller.setMobileHint("شماره همراه");
                txtCashout.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtDeposit.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtWalletCharge.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                rippleWalletCharge.setBackgroundResource(R.drawable.back_mci_right_select);
                rippleDeposit.setBackgroundColor(getResources().getColor(R.color.transparent));
                rippleCashout.setBackgroundResource(R.drawable.back_mci_left_unselect);
                // The own-number shortcut is offered when charging and hidden for transfers, where
                // the own number is rejected.
                mobilecontroller.setMyNumberVisible(true);
                txtEditText.setText(R.string.amount_of_wallet);
                btnPayButton.setText(getResources().getString(R.string.pay));
                setHelpView("wallet_charge", "چه طوری کیف پول شارژ کنیم؟");
            } else if (view == rippleDeposit) {
                resetForm();
                operation = WalletOperation.Deposit;
                layWidth.setVisibility(View.GONE);
                mobilecontroller.setMobileHint("شماره گیرنده وجه");
                txtCashout.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtDeposit.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                txtWalletCharge.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                rippleWalletCharge.setBackgroundResource(R.drawable.back_mci_right_unselect);
                rippleDeposit.setBackgroundColor(getResources().getColor(R.color.main_color));
                rippleCashout.setBackgroundResource(R.drawable.back_mci_left_unselect);
                // Hidden because onMobileNumberChanged rejects the user's own number in Deposit
                // mode.
                mobilecontroller.setMyNumberVisible(false);
                txtEditText.setText(R.string.amount_of_translate_payment);
                btnPayButton.setText(getResources().getString(R.string.translate_payment));
                setHelpView("wallet_move", "چه طوری به کیف پول دیگران انتقال وجه کنیم؟");
            } else {
                DialogHandler.getInstance(WalletActivity.this).dialogMessage(getString(R.string.commingSoon), "اخطار", null, 3);
            }
        }
    };

    /**
     * Reads the number and amount from the form again when confirmed, not when the dialog opens.
     */
    public void showDialogWalletPassword() {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        // Back does not close the dialog, but a touch outside it does, because
        // setCanceledOnTouchOutside(true) overrides that part of setCancelable(false).
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        RippleView rippleConfirmation = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        final RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_cancel);
        final DPEditText editWalletPass = (DPEditText) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        final DPTextView txtError = (DPTextView) dialog.findViewById(R.id.txt_error);

        rippleConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // An empty password only reveals the error text and keeps the dialog open for
                // another try.
                if ("".equals(editWalletPass.getText().toString())) {
                    txtError.setVisibility(View.VISIBLE);
                } else if (!QuanorenApplication.isNetworkAvailable()) {
                    // without network, fall back to USSD
                    dialog.dismiss();
                    // In ChargeWallet mode neither branch matches, so confirming just closes the
                    // dialog.
                    if (operation.equals(WalletOperation.Deposit)) {
                        depositWalletOffLine(editWalletPass.getText().toString());
                    } else if (operation.equals(WalletOperation.CashOut)) {
                        cashoutWalletOffline(editWalletPass.getText().toString());
                    }
                } else {
                    // The asynchronous request is queued first and the dialog closed right after;
                    // the busy indicator started by the request stays in view.
                    if (operation.equals(WalletOperation.Deposit)) {
                        webServiceDeposit(editWalletPass.getText().toString());
                    } else if (operation.equals(WalletOperation.CashOut)) {
                        webServiceCashout(editWalletPass.getText().toString());
                    }
                    dialog.dismiss();
                }
            }
        });

        btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The keyboard is hidden before dismissal so it does not stay open over the
                // activity.
                hideKeyboard(editWalletPass);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // USSD: *7*8*number*amount*password#
    private void cashoutWalletOffline(String walletPass) {
        String mobileNumber = mobilecontroller.getMobileNumber();
        long price = editPrice.getPrice();
        String USSDCode = "*7*8*" + mobileNumber + "*" + String.valueOf(price) + "*" + walletPass + Uri.encode("#");
        // The logged copy replaces the password with asterisks so it stays out of logcat.
        Log.d("USSDCodes", "callUSSDCode: tel: *7*8*" + mobileNumber + "*" + String.valueOf(price) + "*****");

        Intent inCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + USSDCode));
        QuanorenApplication.mContext.startActivity(inCall);
    }

    // USSD: *123*2*mobile*amount*password#
    private void depositWalletOffLine(String walletPass) {
        String mobileNumber = mobilecontroller.getMobileNumber();
        long price = editPrice.getPrice();
        String USSDCode = "*123*2*" + mobileNumber + "*" + String.valueOf(price) + "*" + walletPass + Uri.encode("#");
        // As with cashout, the password is masked in the log.
        Log.d("USSDCodes", "callUSSDCode: tel: *123*2*" + mobileNumber + "*" + String.valueOf(price) + "*****");

        Intent inCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + USSDCode));
        QuanorenApplication.mContext.startActivity(inCall);
    }

    /**
     * Sends the current form values together with the password. Every response path stops the busy
     * indicator, and a reply counts as success only when its responseStatus equals "success"; any
     * other status shows the server's own responseMessage.
     */
    public void webServiceDeposit(String password) {
        WalletModel walletModel = new WalletModel();

        walletModel.mobileNumber = mobilecontroller.getMobileNumber();

        walletModel.priceAmmount = editPrice.getPrice();
        walletModel.walletPassword = password;

        startBusyIndicator("انتقال وجه");
        Call<BaseResponseModel> call = retroInterface.requestTransferWallet(walletModel);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (response.isSuccessful()) {
                    stopBusyIndicator();
                    if ("success".equals(response.body().responseStatus)) {
                        DialogHandler.getInstance(WalletActivity.this).showSuccess("انتقال وجه با موفقیت انجام شد.", WalletActivity.this);
                    } else {
                        DialogHandler.getInstance(WalletActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                    }
                } else {
                    // The catch covers errors while showing the dialog, for example if resources
                    // are not available when the callback arrives.
                    try {
                        stopBusyIndicator();
                        DialogHandler.getInstance(WalletActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                    } catch (Exception ee) {
                        Log.e("WalletActivity", "getOperatorByPrefix: ", ee);
                        ee.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(WalletActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    /**
     * Sends nothing until a bank has been chosen through onBankSelected; the bank's code travels
     * with the request.
     */
    public void webServiceCashout(String password) {

        if (selectBankModel == null) {
            DialogHandler.getInstance(this).dialogMessage("یک بانک را برای برداشت وجه انتخاب کنید", "اخطار", null, 3);
        } else {
            WalletModel sendWalletModel = new WalletModel();
            sendWalletModel.mobileNumber = mobilecontroller.getMobileNumber();


            try {
                sendWalletModel.priceAmmount = editPrice.getPrice();
            } catch (NumberFormatException ex) {
                // If parsing the amount throws NumberFormatException, 0 is sent instead of letting
                // the exception escape.
                sendWalletModel.priceAmmount = 0;
            }
            sendWalletModel.walletPassword = password;
            sendWalletModel.code = selectBankModel.code;

            startBusyIndicator("برداشت وجه");
            Call<BaseResponseModel> call = retroInterface.requestCashOutWallet(sendWalletModel);
            call.enqueue(new Callback<BaseResponseModel>() {
                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {

                    if (response.isSuccessful()) {
                        stopBusyIndicator();
                        if ("success".equals(response.body().responseStatus)) {
                            // On success the dialog shows the status text itself, so the user sees
                            // "success".
                            DialogHandler.getInstance(WalletActivity.this).makeDialog("" + response.body().responseStatus);
                        } else {
                            DialogHandler.getInstance(WalletActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 3);
                        }
                    } else {
                        stopBusyIndicator();
                        DialogHandler.getInstance(WalletActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    stopBusyIndicator();
                    DialogHandler.getInstance(WalletActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
                }
            });
        }
    }

    /**
     * Sends an empty WalletModel. On success it replaces bankList and builds a fresh adapter on
     * the activity, which enables onBankSelected; any failure shows an error, and the old list
     * stays in place.
     */
    public void getBankList() {
        startBusyIndicator("لیست بانک");
        WalletModel sendWalletModel = new WalletModel();

        Call<WalletCashoutBanksModel> call = retroInterface.requestWalletBankCashOut(sendWalletModel);
        call.enqueue(new Callback<WalletCashoutBanksModel>() {
            @Override
            public void onResponse(Call<WalletCashoutBanksModel> call, Response<WalletCashoutBanksModel> response) {

                if (response.isSuccessful()) {
                    stopBusyIndicator();
                    if ("success".equals(response.body().responseStatus)) {
                        // The list is reassigned rather than copied into, so bankList and the
                        // adapter share one list.
                        bankList = response.body().availableBanks;
                        adapter = new BanksListAdapter(bankList, WalletActivity.this);
                        hListViewBanks.setAdapter(adapter);
                    } else {
                        DialogHandler.getInstance(WalletActivity.this).dialogMessage("خطا در دریافت لیست بانکها", "اخطار", null, 3);
                    }
                } else {
                    stopBusyIndicator();
                    DialogHandler.getInstance(WalletActivity.this).dialogMessage("خطا در دریافت لیست بانکها", "اخطار", null, 3);
                }
            }

            @Override
            public void onFailure(Call<WalletCashoutBanksModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(WalletActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 3);
            }
        });
    }

    @Override
    public void onConfiramationDialogOK() {
        // The retry button of the offline confirmation runs the full validation again, so a
        // network that has come back is picked up.
        actionChargeWallet(mobilecontroller.getMobileNumber());
    }

    @Override
    public void onConfirmationDialogCancel() {

    }
}
