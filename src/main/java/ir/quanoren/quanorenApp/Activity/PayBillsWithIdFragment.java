/*
 * Pays a bill identified by a bill id and a payment id. The ids come from typing, from a scanned
 * barcode, from the fragment arguments or from QuanorenApplication.billId, and every combined
 * string is split into 13 characters of bill id, one skipped character, and the rest as payment
 * id. Inquiries go through the host PayBillsMainActivity. Their result is stored in the shared
 * QuanorenApplication.billWithIdCoinfigToPay, and the company logo is downloaded and cached on
 * external storage. The pay button proceeds only when that shared config matches the ids now in
 * the fields.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BillInquiryResponseModel;
import ir.quanoren.quanorenApp.Model.BillWithIdConfigToPay;
import ir.quanoren.quanorenApp.Model.IdenticalBillModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every handler below uses view fields assigned in onCreateView, so none of them may run before
 * it.
 */
public class PayBillsWithIdFragment extends Fragment {

    private AVLoadingIndicatorView busyIndicator;
    private RippleView btnCotinue;
    private DpEditTextNumber txtBillId;
    private DPTextView txtCompanTitle, txtPrice, totalPrice;
    private RippleView btnPay;
    private DpEditTextNumber txtBillPayId;
    private ImageView imgStar;
    private LinearLayout layBarcodeReader;
    private CircleImageView imgCompanyLogo;
    private AVLoadingIndicatorView busyImageLoader;
    // Picasso holds a Target only weakly: the screen keeps it until the logo arrives.
    private Target logoTarget;
    /**
     * Set from the host activity in onAttach and cleared in onDetach, so it is non-null only while
     * the fragment is attached.
     */
    private Callback callback;
    private DPEditText curEditText;
    /**
     * Holds the last bill passed to onIdenticalBillSelected; it starts as null.
     */
    private IdenticalBillModel currentIdenticalBill = null;
    private LinearLayout lyBarCodeParent;
    /**
     * Clear icons for the two id fields. The text watchers show each icon only while its field is
     * non-empty.
     */
    @BindView(R.id.iv_pay_clear_1)
    ImageView iv_clr1;
    @BindView(R.id.iv_pay_clear_2)
    ImageView iv_clr2;

    /**
     * The string is stored under "args" and parsed in onCreateView. An empty string means no
     * prefill; the 13 + separator + rest layout fills both fields and starts an inquiry.
     */
    public static PayBillsWithIdFragment newInstance(String strBillWithId) {
        PayBillsWithIdFragment myFragment = new PayBillsWithIdFragment();

        Bundle args = new Bundle();
        args.putString("args", strBillWithId);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Characters 0 to 12 become the bill id, index 13 is skipped and the rest is the payment id.
     * For example, "1234567890123-4567" gives "1234567890123" and "4567". A string shorter than 14
     * characters makes substring throw, and the catch puts the same marker text into both fields
     * instead of inquiring.
     */
    public void onBarcodeScanned(String billInfo) {

        try {
            String billId = billInfo.substring(0, 13);
            String billPayId = billInfo.substring(14);

            btnPay.setVisibility(View.VISIBLE);
            btnCotinue.setVisibility(View.GONE);
            txtBillId.setText(billId);
            txtBillPayId.setText(billPayId);
            btnPay.setVisibility(View.VISIBLE);
            ((PayBillsMainActivity) QuanorenApplication.mContext).getBillWithIDInfoFromServer(billId, billPayId);

        } catch (Exception e) {
            txtBillId.setText("نامعتبر");
            txtBillPayId.setText("نامعتبر");
        }

    }

    /**
     * The ids are read back from the fields, not from the response. The stored config therefore
     * matches the field text at this moment, which is exactly what the pay button compares later.
     */
    public void onBillWithIdInfoReceived(BillInquiryResponseModel body) {

        BillWithIdConfigToPay configToPay = new BillWithIdConfigToPay();
        configToPay.billId = txtBillId.getText().toString();
        configToPay.paymentId = txtBillPayId.getText().toString();
        configToPay.companyLogo = body.companyLogoURL;
        configToPay.companyTitle = body.companyTitle;
        configToPay.billTitle = body.companyTitle;
        configToPay.priceToPay = body.priceAmount;

        // This overwrites any earlier config, so the pay button always checks against the most
        // recent inquiry or offline entry.
        QuanorenApplication.billWithIdCoinfigToPay = configToPay;


        busyIndicator.setVisibility(View.GONE);
        txtPrice.setText(SharedSpace.formatPrice(body.priceAmount));
        txtCompanTitle.setText(body.companyTitle);


        // A blank logo path skips loading, and the logo tag keeps its previous value. The path is
        // appended to the host, so it is expected to start with "/".
        if (!body.companyLogoURL.trim().equals("")) {
            busyImageLoader.setVisibility(View.VISIBLE);
            // Kept final for the callbacks below, which also derive the cache file name from it.
            final String name = body.companyLogoURL;

            Picasso.with(QuanorenApplication.mContext).load(System.getProperty("quanoren.baseURL", "https://app.billpay.example") + name).into(logoTarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    imgCompanyLogo.setImageBitmap(bitmap);
                    busyImageLoader.setVisibility(View.GONE);

                    // Caching also sets the view tag to the file name, which the star button
                    // passes to SaveBillsActivity.
                    saveImageFile(bitmap, name);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    busyImageLoader.setVisibility(View.GONE);
                    imgCompanyLogo.setImageResource(R.drawable.defaultoperator);
                    // Clears the tag so the star button sends an empty image name instead of one
                    // left from an earlier bill.
                    imgCompanyLogo.setTag("");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        }

    }

    /**
     * getActivity() is dereferenced, so this works only while the fragment is attached.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The first icon resets every field, the logo and its tag. The second clears only the payment
     * id and the price, leaving the bill id, company title and logo. Emptied fields also make the
     * pay button stop at its non-empty check.
     */
    @OnClick({R.id.iv_pay_clear_1, R.id.iv_pay_clear_2})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.iv_pay_clear_1:
                txtBillId.setText("");
                iv_clr1.setVisibility(View.INVISIBLE);
                txtBillPayId.setText("");
                iv_clr2.setVisibility(View.INVISIBLE);
                txtPrice.setText("");
                txtCompanTitle.setText("");
                imgCompanyLogo.setImageResource(R.drawable.placeholder_image);
                imgCompanyLogo.setTag("");
                break;
            case R.id.iv_pay_clear_2:
                txtBillPayId.setText("");
                iv_clr2.setVisibility(View.INVISIBLE);
                txtPrice.setText("");
                break;
        }
    }

    /**
     * Writes the bitmap as PNG under the last path segment and sets that segment as the logo
     * view's tag. For example, "/logos/water.png" is saved as "<external
     * storage>/quanoren/water.png", and a name without "/" is used whole. An IOException is only
     * printed, and the path is returned either way.
     */
    private String saveImageFile(Bitmap bmp, String name) {

        String[] parts = name.split("/");
        imgCompanyLogo.setTag(parts[parts.length - 1]);
        String fileDir = getFilename(parts[parts.length - 1]);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileDir);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileDir;

    }

    private String getFilename(String fileName) {
        // The app's "quanoren" folder under external storage (where SaveBillWithIdAdapter reads the
        // logos) is created on first use.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "quanoren");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is appended as given, so two logos with the same last segment share one file.
        return file.getAbsolutePath() + "/" + fileName;

    }

    /**
     * Returns the form to its pre-inquiry state: spinner hidden, pay hidden, and continue shown so
     * the ids can be inquired again. The pay button also calls this when the stored config does
     * not match the fields.
     */
    public void onBillWithIdInfoFailed() {
        busyIndicator.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        btnCotinue.setVisibility(View.VISIBLE);

    }

    /**
     * Binds the ButterKnife fields, looks up the rest by id, and fills the form from a shared
     * selected bill and from the arguments. Only then does it wire the listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragment_pay_bills_whit_id, container, false);
        ButterKnife.bind(this, myFragmentView);

        btnPay = (RippleView) myFragmentView.findViewById(R.id.bills_whit_id_btn_pay);

        txtBillId = (DpEditTextNumber) myFragmentView.findViewById(R.id.txt_bill_id);
        txtBillPayId = (DpEditTextNumber) myFragmentView.findViewById(R.id.txt_bill_pay_id);
        txtPrice = (DPTextView) myFragmentView.findViewById(R.id.pay_bill_txt_price_end_term);
        totalPrice = (DPTextView) myFragmentView.findViewById(R.id.pay_bills_with_id_bills_txt_price);
        imgStar = (ImageView) myFragmentView.findViewById(R.id.img_star);
        layBarcodeReader = (LinearLayout) myFragmentView.findViewById(R.id.lay_pay_bill_with_id_barcode_reader);
        busyIndicator = (AVLoadingIndicatorView) myFragmentView.findViewById(R.id.avloadingIndicatorView);
        txtCompanTitle = (DPTextView) myFragmentView.findViewById(R.id.txt_pay_bill_with_id_title);

        imgCompanyLogo = (CircleImageView) myFragmentView.findViewById(R.id.img_pay_bill_with_id_company_logo);
        // Starts with an empty tag, so the star button's getTag().toString() has a value before
        // any logo loads.
        imgCompanyLogo.setTag("");

        btnCotinue = (RippleView) myFragmentView.findViewById(R.id.bills_whit_id_btn_countinue);


        busyImageLoader = (AVLoadingIndicatorView) myFragmentView.findViewById(R.id.avloadingIndicatorViewCompanyLogo);


        // Prefills only the bill id from the shared selected bill; the payment id is left to the
        // user.
        if (QuanorenApplication.currentIdenticalBillModel != null) {
            String billId = QuanorenApplication.currentIdenticalBillModel.billId;
            txtBillId.setText(billId);
        }

        btnPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Both ids must be non-empty. A config from an inquiry or from the offline path
                // must also exist, for the ids now in the fields; otherwise continue comes back so
                // they are inquired first.
                BillWithIdConfigToPay configToPay = QuanorenApplication.billWithIdCoinfigToPay;
                if (txtBillId.getText().toString().equals("") || txtBillPayId.getText().toString().equals("")) {
                    DialogHandler.getInstance(QuanorenApplication.mContext)
                            .dialogMessage("ابتدا اطلاعات قبض را وارد نمائید", "خطا", null, 0);
                } else {
                    // Both writers in this class copy billId and paymentId from field text, so
                    // these equals calls meet non-null values.
                    if (configToPay != null && configToPay.billId.equals(txtBillId.getText().toString())
                            && configToPay.paymentId.equals(txtBillPayId.getText().toString())) {

                        ((PayBillsMainActivity) QuanorenApplication.mContext).payBillWithId(configToPay);
                    } else {
                        onBillWithIdInfoFailed();
                        DialogHandler.getInstance(QuanorenApplication.mContext)
                                .dialogMessage("اطلاعات معتبر نیستند", "خطا", null, 0);
                    }
                }

            }
        });

        // Checks in order: both fields non-empty, bill id length 6 to 13, then payment id length 6
        // to 13. The first failure shows its dialog and stops. For example, a 5-character bill id
        // passes the first check and fails the second.
        btnCotinue.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {


                if (txtBillId.getText().toString().equals("") || txtBillPayId.getText().toString().equals("")) {
                    DialogHandler.getInstance(QuanorenApplication.mContext)
                            .dialogMessage("ابتدا اطلاعات قبض را وارد نمائید", "خطا", null, 0);
                } else if (txtBillId.getText().length() > 13 || txtBillId.getText().length() < 6) {
                    DialogHandler.getInstance(QuanorenApplication.mContext)
                            .dialogMessage("شناسه ی قبض باید بین 6 تا 13 رقم باشد.", "خطا", null, 0);
                } else if (txtBillPayId.getText().length() > 13 || txtBillPayId.getText().length() < 6) {
                    DialogHandler.getInstance(QuanorenApplication.mContext)
                            .dialogMessage("شناسه ی پرداخت باید بین 6 تا 13 رقم باشد باشد.", "خطا", null, 0);
                } else  {

                    // Online, the inquiry starts and the pay button appears at once. Pay still
                    // proceeds only once a stored config matches these ids.
                    if (QuanorenApplication.isNetworkAvailable()) {
                        ((PayBillsMainActivity) QuanorenApplication.mContext).getBillWithIDInfoFromServer(txtBillId.getText().toString(),
                                txtBillPayId.getText().toString());
                        btnPay.setVisibility(View.VISIBLE);
                        btnCotinue.setVisibility(View.GONE);
                    } else {
                        // The length check above guarantees at least 6 characters, so the indexes
                        // length-2 and length-5 stay in range. For example, "1234567809053" ends
                        // in "09053", so it is allowed; "1234567812353" ends in "12353" and is
                        // refused.
                        String strData = txtBillId.getText().toString();
                        // Offline: a "5" before the check digit is only payable when preceded by "090"
                        if (("" + strData.charAt(strData.length() - 2)).equals("5") && !strData.substring(strData.length() - 5, strData.length() - 2).equals("090")) {
                            DialogHandler.getInstance(QuanorenApplication.mContext)
                                    .dialogMessage("امکان پرداخت برای این نوع قبض فراهم نیست.", "خطا", null, 0);
                        } else {
                            // The offline config carries only the two ids; no price, title or logo
                            // is known.
                            BillWithIdConfigToPay configToPay = new BillWithIdConfigToPay();
                            configToPay.billId = txtBillId.getText().toString();
                            configToPay.paymentId = txtBillPayId.getText().toString();

                            QuanorenApplication.billWithIdCoinfigToPay = configToPay;

                            // Clears any price and title left from an earlier inquiry, since this
                            // config has neither.
                            txtPrice.setText("");
                            txtCompanTitle.setText("");

                            Intent intent = new Intent(QuanorenApplication.mContext, PaymentMethodActivity.class);
                            Bundle b = new Bundle();
                            // The payment method screen learns which flow it serves from the enum
                            // name.
                            b.putString("payment_for", QuanorenApplication.QuanorenActionType.BillWithId.name());
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                    }

                }
            }
        });


        // Clears the shared scanned value so onResume does not parse an old one on return. The
        // bill id and logo tag are passed only for ids of 7 to 13 characters; otherwise the save
        // screen opens without them. The marker in activityType and request code 1001 go with this
        // launch.
        imgStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuanorenApplication.billId = "";
                Intent intent = new Intent(QuanorenApplication.mContext, SaveBillsActivity.class);
                if (txtBillId.getText().length() <= 13 && txtBillId.getText().length() > 6) {
                    String billId = txtBillId.getText().toString();
                    intent.putExtra("billId", billId);
                    intent.putExtra("Image", imgCompanyLogo.getTag().toString());
                }

                QuanorenApplication.activityType = "payBillsWithId_fragment";
                startActivityForResult(intent, 1001);
            }
        });


        layBarcodeReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResume parses QuanorenApplication.billId when it is non-empty. Clearing it here
                // means only a value set after this point is picked up.
                QuanorenApplication.billId = "";
                // Started without a result code, so the scanned value comes back through the
                // shared billId read in onResume, not through onActivityResult.
                getActivity().startActivity(new Intent(getActivity(), ScannerActivity.class));
            }
        });

        String billInfo = getArguments().getString("args");
        // Uses the same 13 + separator + rest layout as onBarcodeScanned. A getString result of
        // null would throw before the try block.
        if (!billInfo.equals("")) {
            try {
                String billId = billInfo.substring(0, 13);
                String billPayId = billInfo.substring(14);


                btnPay.setVisibility(View.VISIBLE);
                btnCotinue.setVisibility(View.GONE);
                txtBillId.setText(billId);
                txtBillPayId.setText(billPayId);
                busyIndicator.setVisibility(View.VISIBLE);
                ((PayBillsMainActivity) QuanorenApplication.mContext).getBillWithIDInfoFromServer(billId, billPayId);


            } catch (Exception ex) {
                txtBillId.setText("نامعتبر");
                txtBillPayId.setText("نامعتبر");
            }
        }

        // Shows the payment id clear icon while the field has text and hides it when the field is
        // empty. The other two callbacks do nothing.
        txtBillPayId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clr2.setVisibility(View.GONE);
                } else {
                    iv_clr2.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        // Same rule for the bill id field and its clear icon.
        txtBillId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clr1.setVisibility(View.GONE);
                } else {
                    iv_clr1.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        // Hides the soft keyboard when either id field loses focus.
        txtBillPayId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideKeyboard(view);
                }
            }
        });

        txtBillId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideKeyboard(view);
                }
            }
        });

        return myFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty value is split like a barcode: 13 characters, one skipped, then the rest.
        // Anything shorter than 14 characters, or a host that is not a PayBillsMainActivity, fills
        // both fields with the marker text. With no value, the form shows continue instead of pay.
        if (!QuanorenApplication.billId.equals("")) {

            try {
                String billId = QuanorenApplication.billId.substring(0, 13);
                String billPayId = QuanorenApplication.billId.substring(14);


                btnPay.setVisibility(View.VISIBLE);
                btnCotinue.setVisibility(View.GONE);
                txtBillId.setText(billId);
                txtBillPayId.setText(billPayId);
                busyIndicator.setVisibility(View.VISIBLE);
                ((PayBillsMainActivity) QuanorenApplication.mContext).getBillWithIDInfoFromServer(billId, billPayId);


            } catch (Exception ex) {
                txtBillId.setText("نامعتبر");
                txtBillPayId.setText("نامعتبر");
            }
            // Read once: a later resume does not fill the fields or inquire again.
            QuanorenApplication.billId = "";
        } else {
            btnPay.setVisibility(View.GONE);
            btnCotinue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the ids and formatted price from the chosen bill. The stored config is left untouched,
     * so the pay button still needs a matching inquiry.
     */
    public void onIdenticalBillSelected(IdenticalBillModel identicalBillToViewAndPay) {
        currentIdenticalBill = identicalBillToViewAndPay;
        txtBillId.setText(currentIdenticalBill.billId);
        txtBillPayId.setText(currentIdenticalBill.paymentId);
        txtPrice.setText(SharedSpace.formatPrice(currentIdenticalBill.priceAmount));
        getIdenticalBillInformation(currentIdenticalBill);

    }

    private void getIdenticalBillInformation(IdenticalBillModel currentIdenticalBill) {

    }

    /**
     * The host activity must implement Callback, or this cast throws ClassCastException on attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }


    public interface Callback {
        void onQRButtonClicked(View view);
    }


    /**
     * Handles the save screen that the star button starts with code 1001. On RESULT_OK, the
     * returned IdenticalBillModel under "data" sets the bill id, and the payment id, price, title
     * and logo image are cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {

                    Bundle extras = data.getExtras();
                    IdenticalBillModel result = (IdenticalBillModel) extras.getSerializable("data");

                    txtBillId.setText(result.billId);
                    txtBillPayId.setText("");
                    txtPrice.setText("");
                    txtCompanTitle.setText("");
                    imgCompanyLogo.setImageResource(R.drawable.placeholder_image);
                }

                break;

            default:
                break;
        }
    }
}
