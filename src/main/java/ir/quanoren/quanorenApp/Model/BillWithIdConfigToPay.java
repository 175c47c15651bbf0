/*
 * Pay-by-bill-id request that adds payment type, ids and wallet password to the base fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class BillWithIdConfigToPay extends BaseRequestModel{
    @SerializedName("payment_type")
    public String paymentType;

    @SerializedName("bill_id")
    public String billId;


    @SerializedName("payment_id")
    public String paymentId;

    @SerializedName("pass")
    public String walletPassword;


    /**
     * These display fields are unannotated, so Gson still writes them under their field names.
     */
    public String billTitle;

    public String companyLogo;

    public String companyTitle;

    public long priceToPay;
}
