/*
 * Lists the bills saved by id through PreferencesHelper and lets the user add new ones. When
 * QuanorenApplication.activityType is "payBillsWithId_fragment", onCreate loads the saved bills
 * into a SaveBillWithIdAdapter and hides the entry header in some cases. In that mode the register
 * button appends a new name and id pair, then reloads the list. Each text field's clear icon is
 * visible only while that field holds text. Picking a bill stores it in QuanorenApplication,
 * returns it as the "data" extra with RESULT_OK, and finishes.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.Adapter.SaveBillWithIdAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.IdenticalBillModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;

public class SaveBillsActivity extends MainActivity {


    /**
     * Holds the "billId" intent extra, which prefills the id field and decides whether the header
     * is hidden.
     */
    private String billId;
    @BindView(R.id.save_bills_edit_name)
    DPEditText editName;
    @BindView(R.id.save_bills_edit_id)
    DpEditTextNumber editId;
    @BindView(R.id.save_bills_ripplejegister_id)
    RippleView rippleRegisterId;
    @BindView(R.id.save_bills_lst_adsl)
    ListView lstBills;

    @BindView(R.id.save_bills_txt_name)
    DPTextView tittleName;

    @BindView(R.id.toolbar_txt_tittle)
    DPTextView toolbarTxtTittle;

    @BindView(R.id.save_bills_txt_id)
    DPTextView tittleId;

    @BindView(R.id.save_bills_txt_lst_name)
    DPTextView tittlelstIds;

    @BindView(R.id.ll_bill_header)
    LinearLayout ll_header;

    @BindView(R.id.iv_save_bill_id)
    ImageView iv_id_clear;

    @BindView(R.id.iv_save_bill_name)
    ImageView iv_name_clear;

    private static FragmentManager fragmentManager;
    private ArrayList<IdenticalBillModel> idBillsArrayList;
    /**
     * Replaced by a new instance after each successful registration, so the list shows the freshly
     * reread preferences.
     */
    public SaveBillWithIdAdapter adapter;
    private FragmentTransaction transaction;

    @Override
    protected void onResume() {
        super.onResume();
        // A shared exit flag closes this screen each time it returns to the foreground while the
        // flag is set.
        if (QuanorenApplication.isExit) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_bills);
        // Binding must follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);


        // create arraylist dynamic from preference

        if (QuanorenApplication.activityType.equals("payBillsWithId_fragment")) {
            // Only this mode loads the list and wires the register button; the clear icons and
            // text watchers below are set up in every mode.
            toolbarTxtTittle.setText(getString(R.string.save_ids));

            final ArrayList<IdenticalBillModel> arryBills = PreferencesHelper.getInstance().getBills();

            // Kept final so the register listener can still read the "Image" extra when it runs
            // later.
            final Bundle extras = getIntent().getExtras();
            // hide the header when the given bill is already saved, or when saved bills exist
            if (extras != null) {
                billId = extras.getString("billId");
                editId.setText(billId);
                // With billId "123", the header hides only if a saved bill has exactly that id.
                // With an empty billId, or with no extras at all, it hides once at least one bill
                // is saved. A user with no saved bills therefore always sees the entry fields.
                if (!billId.equals(""))
                {
                    boolean isExist = false;
                    for (IdenticalBillModel identicalBillModel : arryBills){
                        if (identicalBillModel.billId.equals(billId))
                        {
                            isExist =true;
                            break;
                        }
                    }
                    if (isExist)
                    {
                        ll_header.setVisibility(View.GONE);
                    }
                }
                else if (arryBills.size() != 0)
                    ll_header.setVisibility(View.GONE);
            }
            else if (arryBills.size() != 0)
                ll_header.setVisibility(View.GONE);

            // This first adapter wraps the list read at creation time.
            adapter = new SaveBillWithIdAdapter(SaveBillsActivity.this, arryBills);
            lstBills.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            rippleRegisterId.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                public void onComplete(RippleView rippleView) {

                    // Both fields must be non-empty; otherwise a warning dialog is shown and
                    // nothing is saved.
                    if (!editName.getText().toString().equals("") && !editId.getText().toString().equals("")) {
                        // The duplicate check rereads preferences instead of using arryBills, so
                        // bills added earlier in this session also count. An exact string match on
                        // the id shows a toast and stops the registration.
                        for (IdenticalBillModel iden :
                                PreferencesHelper.getInstance().getBills()) {
                            if (editId.getText().toString().equals(iden.billId)) {
                                Toast.makeText(SaveBillsActivity.this, "شناسه ی قبض مورد نظر تکراری می باشد...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        IdenticalBillModel billsWithIdModel = new IdenticalBillModel();
                        billsWithIdModel.billName = editName.getText().toString();
                        billsWithIdModel.billId = editId.getText().toString();
                        // A logo URL is attached only when extras exist and the "Image" extra is
                        // non-empty.
                        if ((extras != null) && !extras.getString("Image").equals(""))
                            billsWithIdModel.companyLogoURL = extras.getString("Image");
                        PreferencesHelper.getInstance().addBills(billsWithIdModel);
                        // The list is reread after addBills and given to a new adapter, rather
                        // than updating the old adapter in place.
                        ArrayList<IdenticalBillModel> arryBills1 = PreferencesHelper.getInstance().getBills();
                        adapter = new SaveBillWithIdAdapter(SaveBillsActivity.this, arryBills1);
                        lstBills.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogHandler.getInstance(SaveBillsActivity.this).dialogMessage("لطفا تمامی اطلاعات را وارد کنید.",
                                "اخطار", null, 3);
                    }
                }
            });
        }

        iv_id_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher below, which hides the icon as well.
                editId.setText("");
                iv_id_clear.setVisibility(View.INVISIBLE);
            }
        });

        iv_name_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editName.setText("");
                iv_name_clear.setVisibility(View.INVISIBLE);
            }
        });

        editId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the empty or non-empty state matters; for example, typing "1" shows the
                // icon and deleting it hides the icon again.
                if(s.toString().equals("")){
                    iv_id_clear.setVisibility(View.INVISIBLE);
                }else {
                    iv_id_clear.setVisibility(View.VISIBLE);
                }

            }
        });
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().equals("")){
                    iv_name_clear.setVisibility(View.INVISIBLE);
                }else {
                    iv_name_clear.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    public void onIdenticalBillSelected(IdenticalBillModel identicalBillModel) {
    }

    private void selectBill(IdenticalBillModel identicalBillModel) {
        // Hands the bill over through a shared static field and finishes without setting a result
        // intent.
        QuanorenApplication.identicalBillToViewAndPay = identicalBillModel;
        finish();
    }

    public void setOnItemsBillClick(IdenticalBillModel bill) {
        // The bill is published twice: in a shared static field, and as the "data" extra of the
        // result. putExtra accepts the model, so IdenticalBillModel is Serializable or Parcelable.
        QuanorenApplication.currentIdenticalBillModel = bill;
        Intent resultIntent = new Intent();
        resultIntent.putExtra("data", bill);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
