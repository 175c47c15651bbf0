/*
 * Reply mirroring the request: a mobile number plus a long balance that is zero when the key is
 * absent.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class CashResponseModel extends BaseResponseModel {
    @SerializedName("mobile")
    public String mobileNumber;

    @SerializedName("balance")
    public long balance = 0L;
}
