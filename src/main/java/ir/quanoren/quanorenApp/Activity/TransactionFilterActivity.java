/*
 * Lets the user edit four transaction filters (amount, date, type and status) and hands them back
 * to the caller. onCreate seeds the fields from the intent extras filterAmount, filterDate,
 * filterTransactionType and filterStatus, and maps stored type and status codes to display titles
 * through two fixed lists. Tapping type or status opens a list dialog whose pick sets typeValue or
 * statusValue. The date dialog writes a zero-padded year/month/day string into txtDate. The
 * set-filter ripple returns the same four extras with RESULT_OK, and each delete icon clears its
 * filter and swaps visibility with its select icon.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.Adapter.DialogTransactionTypeAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.TrransactionTypeModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.NumberTextWatcher;
import ir.quanoren.quanorenApp.ui.persioncalendar.PersianCalendar;
import ir.quanoren.quanorenApp.ui.persioncalendar.PersianDatePicker;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.ArrayList;

public class TransactionFilterActivity extends MainActivity {
    @BindView(R.id.filter_rel_type_of_transaction)
    RelativeLayout relTypeOfTransaction;

    @BindView(R.id.filter_rel_status)
    RelativeLayout relStatus;

    @BindView(R.id.filter_rel_date)
    RelativeLayout relDate;

    @BindView(R.id.filter_rel_price)
    RelativeLayout relPrice;

    @BindView(R.id.filter_ripple_set_filter)
    RippleView rippleSetFilter;

    @BindView(R.id.txt_transaction_type)
    DPTextView txtType;

    @BindView(R.id.txt_status)
    DPTextView txtStatus;

    @BindView(R.id.txt_date)
    DPTextView txtDate;

    @BindView(R.id.toolbar_img_bak)
    ImageView toolbarImgBak;

    @BindView(R.id.edit_amount)
    DPEditText amountField;

    @BindView(R.id.trans_type_img_delete)
    ImageView typeImgDelete;

    @BindView(R.id.trans_type_img_select)
    ImageView typeImgSelect;

    @BindView(R.id.trans_status_img_delete)
    ImageView statusImgDelete;

    @BindView(R.id.trans_status_img_select)
    ImageView statusImgSelect;

    @BindView(R.id.trans_date_img_delete)
    ImageView dateImgDelete;

    @BindView(R.id.trans_date_img_select)
    ImageView dateImgSelect;

    @BindView(R.id.trans_amount_img_delete)
    ImageView amountImgDelete;

    @BindView(R.id.trans_amount_img_select)
    ImageView amountImgSelect;

    /**
     * Chooses which list showDialogTransactionType binds; the click handlers set it immediately
     * before each call.
     */
    public boolean isType;
    /**
     * typeValue and statusValue hold the code of the chosen model, not its title; null means that
     * filter is not set and is returned as null.
     */
    public String statusValue, typeValue, editAmountCount;

    /**
     * Fixed choices built in onCreate: each model's value is the code that is returned, and its
     * title is the text shown.
     */
    public ArrayList<TrransactionTypeModel> filterTypeList;
    public ArrayList<TrransactionTypeModel> filterStatusList;

    @Override
    protected void onResume() {
        super.onResume();
        if (QuanorenApplication.isExit)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_filter);
        ButterKnife.bind(this);
        toolbarImgBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way sets no result, so the caller receives Android's default
                // RESULT_CANCELED and keeps its previous filters.
                hideKeyboard(amountField);
                finish();
            }
        });
        filterTypeList = new ArrayList<>();
        filterTypeList.add(new TrransactionTypeModel("topup", "شارژ سیم کارت"));
        filterTypeList.add(new TrransactionTypeModel("bill", "قبض شناسه دار"));
        filterTypeList.add(new TrransactionTypeModel("mci-bill", "قبض همراه اول"));
        filterTypeList.add(new TrransactionTypeModel("internet-package", "اینترنت همراه"));
        filterTypeList.add(new TrransactionTypeModel("purchase", "خرید"));
        filterTypeList.add(new TrransactionTypeModel("charity", "نیکوکاری"));
        filterTypeList.add(new TrransactionTypeModel("cashout", "برداشت وجه"));
        filterTypeList.add(new TrransactionTypeModel("cashin", "شارژ کیف پول"));
        filterTypeList.add(new TrransactionTypeModel("cash-transfer", "انتقال وجه"));

        filterStatusList = new ArrayList<>();
        filterStatusList.add(new TrransactionTypeModel("success", "موفق"));
        filterStatusList.add(new TrransactionTypeModel("failed", "نا موفق"));
        // The amount field is given a grouping pattern of #,###; the separators are stripped again
        // before the amount is returned.
        amountField.addTextChangedListener(new NumberTextWatcher(amountField, "#,###"));
        setToolbarTitle(R.string.transactionFilter);
        hideBottomMenu();
        Intent data = getIntent();
        // The number watcher registered above sees this initial text, but the icon watcher is
        // added later and does not, so the amount icons keep their layout visibility here. A
        // missing extra yields null.
        amountField.setText(data.getStringExtra("filterAmount"));
        statusValue = data.getStringExtra("filterStatus");
        typeValue = data.getStringExtra("filterTransactionType");
        txtDate.setText(data.getStringExtra("filterDate"));
        // Maps the incoming code to its title; with an unknown code txtType keeps its layout text,
        // while typeValue still holds the code and is returned unchanged.
        if (typeValue != null) {
            for (TrransactionTypeModel model : filterTypeList)
                if (model.getValue().equals(typeValue))
                    txtType.setText(model.getTitle());
        }
        if (statusValue != null) {
            for (TrransactionTypeModel model : filterStatusList)
                if (model.getValue().equals(statusValue))
                    txtStatus.setText(model.getTitle());
        }

        relTypeOfTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isType must be set before the call, because the dialog picks its list from this
                // flag.
                isType = true;
                showDialogTransactionType(filterTypeList);
            }
        });
        relStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isType = false;
                showDialogTransactionType(filterStatusList);
            }
        });
        relDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while reading the current text falls back to an empty string, which
                // opens the picker on its own default date.
                try {
                    showDialogDate(txtDate.getText().toString().trim());
                } catch (Exception e) {
                    showDialogDate("");
                }
            }
        });
        rippleSetFilter.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent resultIntent = new Intent();
                // Both the Persian and the Latin comma are removed, so "1,250,000" is returned as
                // "1250000". An empty field returns "" rather than null.
                resultIntent.putExtra("filterAmount", amountField.getText().toString().replace("،","").replace(",",""));
                resultIntent.putExtra("filterDate", txtDate.getText().toString());
                resultIntent.putExtra("filterTransactionType", typeValue);
                resultIntent.putExtra("filterStatus", statusValue);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
        amountImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountField.setText("");
                // setText above runs the icon watcher synchronously, and that watcher leaves the
                // delete icon visible; these two lines run afterwards and restore the unset state.
                amountImgDelete.setVisibility(View.GONE);
                amountImgSelect.setVisibility(View.VISIBLE);
            }
        });
        typeImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtType.setText("");
                // Clearing the code as well as the label means the next result carries no type
                // filter.
                typeValue = null;
                typeImgSelect.setVisibility(View.VISIBLE);
                typeImgDelete.setVisibility(View.GONE);
            }
        });
        statusImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtStatus.setText("");
                // As with type, clearing statusValue is what removes the status filter from the
                // returned extras.
                statusValue = null;
                statusImgDelete.setVisibility(View.GONE);
                statusImgSelect.setVisibility(View.VISIBLE);

            }
        });
        dateImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is cleared; the filterDate extra is read from txtDate, so it comes
                // back as "".
                txtDate.setText("");
                dateImgDelete.setVisibility(View.GONE);
                dateImgSelect.setVisibility(View.VISIBLE);
            }
        });
        // Net effect of the three callbacks: after any change, including one that leaves the field
        // empty, afterTextChanged runs last and shows the delete icon.
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    amountImgDelete.setVisibility(View.VISIBLE);
                    amountImgSelect.setVisibility(View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                amountImgDelete.setVisibility(View.GONE);
                amountImgSelect.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                amountImgDelete.setVisibility(View.VISIBLE);
                amountImgSelect.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new dialog is built on every call. Its list is filterTypeList or filterStatusList
     * according to isType, and picking a row writes the title and code into the matching pair,
     * swaps that row's icons and dismisses. The cancel ripple only dismisses, so any earlier
     * choice stays.
     */
    public void showDialogTransactionType(ArrayList<TrransactionTypeModel> transactionFilterList) {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ListView dialogLst = (ListView) dialog.findViewById(R.id.lstItems);
        RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
        btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        if (isType) {
            DialogTransactionTypeAdapter adapter = new DialogTransactionTypeAdapter(getApplicationContext(), filterTypeList, this);
            dialogLst.setAdapter(adapter);
            dialogLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TrransactionTypeModel pickedModel = (TrransactionTypeModel) adapterView.getItemAtPosition(i);
                    txtType.setText(pickedModel.title);
                    typeValue = pickedModel.value;
                    typeImgDelete.setVisibility(View.VISIBLE);
                    typeImgSelect.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
        } else {
            DialogTransactionTypeAdapter adapter = new DialogTransactionTypeAdapter(getApplicationContext(), filterStatusList, this);
            dialogLst.setAdapter(adapter);
            dialogLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TrransactionTypeModel pickedModel = (TrransactionTypeModel) adapterView.getItemAtPosition(i);
                    txtStatus.setText(pickedModel.title);
                    statusValue = pickedModel.value;
                    statusImgDelete.setVisibility(View.VISIBLE);
                    statusImgSelect.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * show a dialog for select date picker
     */
    public void showDialogDate(String currentDate) {
        // A one-element array so the anonymous listeners below can replace the picked string. An
        // empty string marks that no date should be applied.
        final String[] datePicked = {""};
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DPTextView txtConfirmation = (DPTextView) dialog.findViewById(R.id.dialog_txt_confirmation);
        DPTextView txtCancel = (DPTextView) dialog.findViewById(R.id.dialog_txt_cancel);
        txtConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming keeps whatever datePicked holds, and the dismiss listener then writes
                // it into txtDate.
                dialog.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the value before dismissing makes the dismiss listener leave txtDate
                // alone. Back or an outside touch also dismisses the dialog, but without this
                // reset, so the shown date is applied.
                datePicked[0] = "";
                dialog.dismiss();
            }
        });
        PersianDatePicker datePicker = (PersianDatePicker) dialog.findViewById(R.id.profile_edit_date_picker);
        try {
            // Expects year/month/day separated by slashes, so "1398/07/05" sets 1398, 7, 5. Only
            // NumberFormatException is caught here; a string with fewer than three parts throws
            // ArrayIndexOutOfBoundsException out of this method, and the relDate handler then
            // reopens the dialog with "".
            if (!currentDate.equals("")) {
                PersianCalendar pc = new PersianCalendar();
                pc.setPersianDate(Integer.parseInt(currentDate.split("/")[0]), Integer.parseInt(currentDate.split("/")[1]), Integer.parseInt(currentDate.split("/")[2]));
                datePicker.setDisplayPersianDate(pc);
            }
        } catch (NumberFormatException n) {
        }
        datePicker.setOnDateChangedListener(new PersianDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(int newYear, int newMonth, int newDay) {
                // Month and day are padded to two digits before each part goes through
                // SharedSpace.number2latin, so year 1398, month 7 and day 5 become "1398/07/05".
                String yearStringRaw = String.valueOf(newYear);
                String yearStr = SharedSpace.number2latin(yearStringRaw);
                String monthStringRaw = String.valueOf(newMonth);
                if (monthStringRaw.length() == 1)
                    monthStringRaw = "0" + monthStringRaw;
                String monthStr = SharedSpace.number2latin(monthStringRaw);
                String dayStringRaw = String.valueOf(newDay);
                if (dayStringRaw.length() == 1)
                    dayStringRaw = "0" + dayStringRaw;
                String dayStr = SharedSpace.number2latin(dayStringRaw);
                datePicked[0] = yearStr + "/" + monthStr + "/" + dayStr;
            }
        });
        // Seeds datePicked from the date the picker already shows, so confirming without moving
        // the wheels still returns that date; it uses the same padding as the change listener.
        String yearStringRaw = String.valueOf(datePicker.getDisplayPersianDate().getPersianYear());
        String yearStr = SharedSpace.number2latin(yearStringRaw);
        String monthStringRaw = String.valueOf(datePicker.getDisplayPersianDate().getPersianMonth());
        if (monthStringRaw.length() == 1)
            monthStringRaw = "0" + monthStringRaw;
        String monthStr = SharedSpace.number2latin(monthStringRaw);
        String dayStringRaw = String.valueOf(datePicker.getDisplayPersianDate().getPersianDay());
        if (dayStringRaw.length() == 1)
            dayStringRaw = "0" + dayStringRaw;
        String dayStr = SharedSpace.number2latin(dayStringRaw);
        datePicked[0] = yearStr + "/" + monthStr + "/" + dayStr;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty value here can only come from the cancel text, so txtDate and the date
                // icons stay as they were.
                if (!datePicked[0].equals("")) {
                    txtDate.setText(datePicked[0]);
                    dateImgDelete.setVisibility(View.VISIBLE);
                    dateImgSelect.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }
}
