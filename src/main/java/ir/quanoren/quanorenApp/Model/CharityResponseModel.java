/*
 * Charity config reply: a list of charity items plus a short code for each payment method.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CharityResponseModel extends BaseResponseModel {

    @SerializedName("items")
    public ArrayList<CharityItem> children;

    /**
     * Defaults to true, so a reply without this key leaves charity enabled.
     */
    @SerializedName("enable")
    public boolean enable = true;

    @SerializedName("wallet_short_code")
    public String walletShortCode ="";
    @SerializedName("cart_short_code")
    public String cartShortCode = "";
    @SerializedName("loyalty_short_code")
    public String loyaltyShortCode = "";
}
