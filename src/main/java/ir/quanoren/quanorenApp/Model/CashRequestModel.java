/*
 * Cash request with a mobile number and a long balance that defaults to zero.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class CashRequestModel extends BaseRequestModel {
    @SerializedName("mobile")
    public String mobileNumber;

    @SerializedName("balance")
    public long balance = 0L;
}
