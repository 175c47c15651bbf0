/*
 * Bill payment request that adds mobile, amount, period type, password and payment type.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class BillConfigModel extends BaseRequestModel {
    @SerializedName("mobile")
    public String mobileNumber;
    @SerializedName("amount")
    public long priceAmount;
    @SerializedName("type")
    public String billPeriodType;
    @SerializedName("pass")
    public String walletPassword;
    @SerializedName("payment_type")
    public String paymentType;

    //Unit Data

    public String operatorLogo="";
    public String billPeriodTypeTitle;
    public String billTitle;
}
