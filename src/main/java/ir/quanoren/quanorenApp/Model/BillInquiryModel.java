/*
 * Bill inquiry request that adds payment_id and bill_id to the base request fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class BillInquiryModel extends BaseRequestModel{

    @SerializedName("payment_id")
    public String paymentId;

    @SerializedName("bill_id")
    public String billId;


}
