package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.quanorenApp.QuanorenApplication;

public class PaymentResponseModel extends BaseResponseModel
{
    @SerializedName("payment_code")
    public String paymentCode;

    /**
     * Reads QuanorenApplication.apiToken at construction; a JSON api_token key overrides it.
     */
    @SerializedName("api_token")
    public String tokenToTrack = QuanorenApplication.apiToken;

    @SerializedName("timeout")
    public String timeout;
}
