/*
 * A payment code and a timeout, both strings, added to BaseRequestModel's fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class PaymentModel extends BaseRequestModel
{
    @SerializedName("payment_code")
    public String paymentCode;
    @SerializedName("timeout")
    public String timeout;
}
