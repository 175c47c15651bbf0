/*
 * Lists the user's saved bank cards and lets them add, view or delete cards, or pay with a card
 * when the screen is opened with the "from_payment" extra set. Cards are read from and written
 * back through PreferencesHelper, and each change rebuilds the AdapterCardList over a fresh copy
 * of the list. In payment mode, a chosen or newly entered card, plus a pin, goes to payOffline.
 * payOffline picks a USSD payment routine from QuanorenApplication.currentActionType and the
 * matching configuration held in QuanorenApplication's static fields. The adapter calls back into
 * onBankCardSelected and onCardSelectedToRemove, and DialogHandler calls back into
 * onWalletPasswordGot and onDialogConfirmationCallBackConfirmed.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.quanorenApp.Adapter.AdapterCardList;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.CardModel;
import ir.quanoren.quanorenApp.Model.USSDActionModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DpButton;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class CardManagmentActivity extends MainActivity {

    private static final char separator = '-';

    /**
     * List behind the adapter; it is replaced by a fresh PreferencesHelper read after every add or
     * delete, so it should not be held elsewhere across those calls.
     */
    private ArrayList<CardModel> cards;
    ListView lstContent;

    public ArrayAdapter adapter;

    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    /**
     * USSD action from the last payment routine, resolved from a short code by
     * SharedSpace.refineUSSDAction.
     */
    private USSDActionModel currentUSSDAction=null;

    /**
     * Card picked for payment; it is kept here while the password dialog is open and read back in
     * onWalletPasswordGot.
     */
    private CardModel currentBankCardToPayWith=null;
    /**
     * Set from the "from_payment" intent extra; it switches the add dialog and card taps between
     * saving and paying.
     */
    private boolean isFromPaymentAction=false;

    /**
     * Card waiting for the user to confirm deletion.
     */
    private CardModel currentItemToRemove=null;

    /**
     * Matches text that is already grouped in fours with '-', such as "123", "1234-" or
     * "1234-5678-90". afterTextChanged only rewrites the field when this fails.
     */
    static final Pattern CODE_PATTERN = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");

    @BindView(R.id.card_manage_ripplView_adding_new_card)
    RippleView ripplViewAddingNewCard;

    @Override
    protected void onResume() {
        super.onResume();
        // QuanorenApplication.isExit lets another screen close this one the next time it resumes;
        // otherwise the list is redrawn in case a card object changed while the screen was away.
        if (QuanorenApplication.isExit)
            finish();
        else{
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
    //region ===> [[Initialization]]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_managment);
        // Must run after setContentView so ripplViewAddingNewCard can be found; the listener set
        // below would otherwise hit a null field.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.manage_card);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Defaults to false when the extra is absent.
            isFromPaymentAction = b.getBoolean("from_payment");
        }

        ripplViewAddingNewCard.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Passing null opens a blank dialog with the confirm control shown.
                showDialogAddCard(null);
            }
        });

        lstContent = findViewById(R.id.card_managment_lst);
        // The adapter is built on this same list instance, so later changes need either a new
        // adapter or notifyDataSetChanged.
        cards = PreferencesHelper.getInstance().getCards();
        adapter = new AdapterCardList(CardManagmentActivity.this, cards);
        lstContent.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    //endregion

    //region ===> [[Dialog]]
    public void showDialogAddCard(CardModel item) {
        // One-element array so the anonymous listeners below can change the flag; it records
        // whether an entered card should also be saved.
        final boolean[] addToCards = {false};
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_entry_banck_info);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final RippleView rippleBtnConfirm = dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        ToggleButton infoCheckBox = dialog.findViewById(R.id.dialog_entry_info_checkBox);

        final LinearLayout layCheckBox = dialog.findViewById(R.id.lay_card_mngment_check_save_in_cards);
        final LinearLayout layCardName = dialog.findViewById(R.id.lay_card_mngment_card_name_place);
        final LinearLayout layCardPin = dialog.findViewById(R.id.lay_card_mngment_pin_card_place);

        final DpEditTextNumber txtCardNumber = dialog.findViewById(R.id.dialog_entry_info_edit_card_number);
        final DPEditText txtPin = dialog.findViewById(R.id.dialog_entry_info_edit_second_password);

        final DPEditText txtCardName = dialog.findViewById(R.id.dialog_entry_info_edit_card_name);

        DpButton btnSaveOrPay=dialog.findViewById(R.id.btn_dialog_save_or_pay);

        // With an existing card, the fields are prefilled and the confirm control is hidden, so
        // the dialog only shows the card and cannot save it again.
        if (item != null) {
            txtCardName.setText(item.cardName);
            txtCardNumber.setText(item.pan);
            rippleBtnConfirm.setVisibility(View.GONE);
        }

        // Payment mode shows the save switch and the pin field; plain add mode always shows the
        // name field and hides the pin.
        if (isFromPaymentAction) {
            layCheckBox.setVisibility(View.VISIBLE);
            layCardPin.setVisibility(View.VISIBLE);
            btnSaveOrPay.setText("پرداخت");
        } else {
            layCheckBox.setVisibility(View.GONE);
            layCardName.setVisibility(View.VISIBLE);
            layCardPin.setVisibility(View.GONE);
            btnSaveOrPay.setText("افزودن");
        }

        // The switch starts on, so by default a card entered for payment is also saved; turning it
        // off hides the name field and skips the name check.
        infoCheckBox.toggleOn();
        addToCards[0] = true;

        infoCheckBox.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    addToCards[0] = true;
                    layCardName.setVisibility(View.VISIBLE);
                } else {
                    addToCards[0] = false;
                    layCardName.setVisibility(View.GONE);
                }
            }
        });

        rippleBtnConfirm.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                boolean valid = true;

                // Dashes added by the formatter are stripped, so the 16-digit minimum counts
                // digits only.
                String pan = txtCardNumber.getText().toString().replace("-", "").trim();


                if (isFromPaymentAction) {

                    // The name is only required when the card will be saved.
                    if (txtCardName.getText().toString().trim().equals("") && addToCards[0]) {
                        txtCardName.setHint("نام کارت را وارد نمایید");
                        txtCardName.setHintTextColor(getResources().getColor(R.color.main_color));
                        valid = false;
                    }
                    if (pan.equals("")) {
                        txtCardNumber.setHint("یک شماره کارت معتبر وارد نمائید");
                        txtCardNumber.setHintTextColor(getResources().getColor(R.color.main_color));
                        valid = false;
                    }
                    // A number shorter than 16 digits is cleared and the hint is shown. Empty
                    // input fails both this check and the one above.
                    if (pan.length() < 16) {
                        txtCardNumber.setText("");
                        txtCardNumber.setHint("یک شماره کارت معتبر وارد نمائید");
                        txtCardNumber.setHintTextColor(getResources().getColor(R.color.main_color));

                        valid = false;
                    }
                    if (txtPin.getText().toString().trim().equals("")) {
                        txtPin.setHint("رمز دوم را وارد نمائید");
                        txtPin.setHintTextColor(getResources().getColor(R.color.main_color));
                        valid = false;
                    }

                    if (valid) {
                        CardModel cardModel = new CardModel();
                        cardModel.cardName = txtCardName.getText().toString();
                        cardModel.pan = pan;
                        cardModel.pin = txtPin.getText().toString();

                        // Saving adds the card both to the in-memory
                        // QuanorenApplication.cardModels and to stored preferences, then reloads
                        // the list from preferences.
                        if (addToCards[0]) {
                            QuanorenApplication.cardModels.add(cardModel);
                            PreferencesHelper.getInstance().addCard(cardModel);

                            cards = PreferencesHelper.getInstance().getCards();

                            adapter = new AdapterCardList(CardManagmentActivity.this, cards);
                            lstContent.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        // Pays with the card just entered, whether or not it was saved; the pin is
                        // the one typed in this dialog.
                        payOffline(cardModel);

                        dialog.dismiss();
                    }
                } else {

                    if (txtCardName.getText().toString().trim().equals("")) {
                        txtCardName.setHint("نام کارت را وارد نمایید");
                        txtCardName.setHintTextColor(getResources().getColor(R.color.main_color));
                        valid = false;
                    }
                    if (pan.equals("")) {
                        txtCardNumber.setHint("یک شماره کارت معتبر وارد نمائید");
                        txtCardNumber.setHintTextColor(getResources().getColor(R.color.main_color));
                        valid = false;
                    }
                    if (pan.length() < 16) {
                        txtCardNumber.setText("");
                        txtCardNumber.setHint("یک شماره کارت معتبر وارد نمائید");
                        txtCardNumber.setHintTextColor(getResources().getColor(R.color.main_color));

                        valid = false;
                    }

                    if (valid) {
                        CardModel cardModel = new CardModel();
                        cardModel.cardName = txtCardName.getText().toString();
                        cardModel.pan = pan;
                        // Cards added outside payment mode are stored with an empty pin; the pin
                        // is asked for at payment time.
                        cardModel.pin = "";

                        QuanorenApplication.cardModels.add(cardModel);
                        PreferencesHelper.getInstance().addCard(cardModel);

                        cards = PreferencesHelper.getInstance().getCards();

                        adapter = new AdapterCardList(CardManagmentActivity.this, cards);
                        lstContent.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        dialog.dismiss();
                    }
                }
            }
        });

        txtCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that already fits CODE_PATTERN is left alone. Otherwise, for example,
                // typing "12345" is stripped to digits and regrouped as "1234-5".
                if (s.length() > 0 && !CODE_PATTERN.matcher(s).matches()) {
                    String input = s.toString();
                    String numbersOnly = keepNumbersOnly(input);
                    String code = formatNumbersAsCode(numbersOnly);
                    // The listener is removed while setting the text, since setText would
                    // otherwise call afterTextChanged again on the new text.
                    txtCardNumber.removeTextChangedListener(this);
                    txtCardNumber.setText(code);
                    // Moves the cursor to the end, because setText resets the cursor position.
                    txtCardNumber.setSelection(code.length());
                    txtCardNumber.addTextChangedListener(this);
                }
            }

            private String keepNumbersOnly(CharSequence s) {
                return s.toString().replaceAll("[^0-9]", "");
            }

            // Groups the digits by four, separated by '-', using at most 24 digits
            private String formatNumbersAsCode(CharSequence s) {
                int groupDigits = 0;
                String tmp = "";
                for (int i = 0; i < s.length() && i < 24; ++i) {
                    tmp += s.charAt(i);
                    ++groupDigits;
                    if (groupDigits == 4) {
                        tmp += "-";
                        groupDigits = 0;
                    }
                }
                return tmp;
            }
        });

        dialog.show();
    }

    private void payOffline(CardModel cardModel) {
        // Only the first matching branch runs, and only when the configuration for the current
        // action type is filled in; if none match, nothing happens.
        if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.SimCharge) && QuanorenApplication.simChargeConfigurationToPayment != null && QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay != 0) {
            offLineSimChargePaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Bill) && QuanorenApplication.billConfigToPay != null && QuanorenApplication.billConfigToPay.mobileNumber != null) {
            offlineBillChargePaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.BillWithId) && QuanorenApplication.billWithIdCoinfigToPay != null && QuanorenApplication.billWithIdCoinfigToPay.priceToPay != 0) {
            offLineBillWithIdPaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Buy) && QuanorenApplication.buyConfigurationToPay != null && QuanorenApplication.buyConfigurationToPay.priceAmmount != 0) {
            offLineBuyPaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Internet) && QuanorenApplication.mobileDataInternetPackageToBuy != null && QuanorenApplication.mobileDataInternetPackageToBuy.cartShortCode != null && !QuanorenApplication.mobileDataInternetPackageToBuy.cartShortCode.equals("")) {
            // The Charity branch reads currentCharityList for its short code, and the selected
            // item's shortCode must also be non-empty.
            offLineInternetPackagePaymentByCard(cardModel);
        } else if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.Charity) && QuanorenApplication.currentCharityItemsSelected != null && QuanorenApplication.currentCharityList.cartShortCode != null && !QuanorenApplication.currentCharityList.cartShortCode.equals("") && !QuanorenApplication.currentCharityItemsSelected.shortCode.equals("")) {
            offLineCharityPaymentByCard(cardModel);
        }
    }

    /**
     * Charity payment: the selected item's shortCode goes in as merchant_id, with the card's pan
     * and pin, under the charity list's USSD short code.
     */
    private void offLineCharityPaymentByCard(CardModel cardModel) {
        currentBankCardToPayWith=cardModel;
        currentUSSDAction = SharedSpace.refineUSSDAction(QuanorenApplication.currentCharityList.cartShortCode);

        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_id", QuanorenApplication.currentCharityItemsSelected.shortCode);
        params.put("pan", cardModel.pan);
        params.put("pin", cardModel.pin);

        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, cardModel, params);
    }

    /**
     * Internet package payment sends the package's mobile number with the card's details, under
     * the package's own USSD short code.
     */
    private void offLineInternetPackagePaymentByCard(CardModel cardModel) {
        currentBankCardToPayWith=cardModel;
        currentUSSDAction = SharedSpace.refineUSSDAction(QuanorenApplication.mobileDataInternetPackageToBuy.cartShortCode);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", QuanorenApplication.mobileDataInternetPackageToBuy.mobileNumber);
        params.put("pan", cardModel.pan);
        params.put("pin", cardModel.pin);

        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, cardModel, params);
    }

    /**
     * Purchase payment uses the wallet short code from the latest stored configuration, not a code
     * on the purchase itself, and sends the merchant code and amount.
     */
    private void offLineBuyPaymentByCard(CardModel cardModel) {
        currentBankCardToPayWith=cardModel;
        currentUSSDAction = SharedSpace.refineUSSDAction(PreferencesHelper.getInstance().getLatestConfiguration()._merchantsConfig.walletShortCode);

        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_id", QuanorenApplication.buyConfigurationToPay.code);
        params.put("amount", String.valueOf(QuanorenApplication.buyConfigurationToPay.priceAmmount));
        params.put("pan", cardModel.pan);
        params.put("pin", cardModel.pin);

        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, cardModel, params);
    }

    private void offLineBillWithIdPaymentByCard(CardModel cardModel) {
    }

    /**
     * Charging a SIM sends both the selected amount index and the amount, under the bank-card USSD
     * short code of the chosen charge type.
     */
    private void offLineSimChargePaymentByCard(CardModel item) {
        currentBankCardToPayWith=item;
        currentUSSDAction = SharedSpace.refineUSSDAction(QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByBankCardShortCode);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", QuanorenApplication.simChargeConfigurationToPayment.mobileNumber);
        params.put("amount_index", String.valueOf(QuanorenApplication.simChargeConfigurationToPayment.priceAmmountSelectedIndex));
        params.put("amount", String.valueOf(QuanorenApplication.simChargeConfigurationToPayment.priceAmmountToPay));
        params.put("pan", item.pan);
        params.put("pin", item.pin);

        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, item, params);
    }

    /**
     * Builds a USSD dial string from the bill's mobile number and a bill index. A "midterm"
     * billPeriodType gives 2 and any other value gives 1, then the call is started with
     * ACTION_CALL through the application context.
     */
    private void offlineBillChargePaymentByCard(CardModel item) {
        String mobile = QuanorenApplication.billConfigToPay.mobileNumber;
        int billIndex = 1;
        if (QuanorenApplication.billConfigToPay.billPeriodType.equals("midterm")) {
            billIndex = 2;
        } else {
            billIndex = 1;
        }

        // '#' is URI-encoded, since a raw '#' would be read as a fragment marker by Uri.parse and
        // be cut from the dialed number.
        String ussd = "*7*2*1*" + mobile + "*" + billIndex + Uri.encode("#");
        Log.d("USSDCodes", "callUSSDCode: tel: " + ussd);
        QuanorenApplication.mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd)));
    }
    //endregion

    //region ===> [[Other]]
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Called by the list adapter when a card is tapped. Outside payment mode it opens the
     * prefilled view dialog.
     */
    public void onBankCardSelected(CardModel item) {
        if (isFromPaymentAction) {
            // A SIM charge type with no bank-card short code cannot be paid by card, so a message
            // is shown and nothing is stored.
            if (QuanorenApplication.currentActionType.equals(QuanorenApplication.QuanorenActionType.SimCharge) && (QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByBankCardShortCode==null || QuanorenApplication.simChargeConfigurationToPayment.selectedChargeType.ussdByBankCardShortCode.equals("")))
                DialogHandler.getInstance(this).dialogMessage("امکان شارژ "+QuanorenApplication.simChargeConfigurationToPayment.selectedChargeModelTitle+" به صورت "+QuanorenApplication.simChargeConfigurationToPayment.selectedTypeTitle+" وجود ندارد","خطا",null,0);
            else{
                currentBankCardToPayWith=item;

                // The password comes back later through onWalletPasswordGot, so the card is stored
                // first.
                DialogHandler.getInstance(QuanorenApplication.mContext).showGetWalletPasswordDialog(this);
            }
        }else{
            showDialogAddCard(item);
        }
    }

    @Override
    public void onWalletPasswordGot(String pass) {

        // The password overwrites the pin on the stored card object, which is the same object held
        // in the list, then payment runs with it.
        if (currentBankCardToPayWith != null) {
            currentBankCardToPayWith.pin = pass;
            payOffline(currentBankCardToPayWith);
        }
    }

    public void onCardSelectedToRemove(CardModel item) {
        currentItemToRemove=item;

        DialogHandler.getInstance(this).showDialogConfirm("حذف کارت","آیا از حذف مطمئن هستید؟","بلی",this);
    }

    /**
     * Runs after the user confirms the prompt from onCardSelectedToRemove.
     */
    @Override
    public void onDialogConfirmationCallBackConfirmed() {
        if (currentItemToRemove != null) {
            // Removes by List.remove(Object), which depends on how CardModel defines equals; then
            // it saves the shortened list and reloads it into a new adapter.
            cards.remove(currentItemToRemove);
            PreferencesHelper.getInstance().saveCards(cards);

            cards = PreferencesHelper.getInstance().getCards();
            adapter = new AdapterCardList(this, cards);
            lstContent.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
//endregion
}
