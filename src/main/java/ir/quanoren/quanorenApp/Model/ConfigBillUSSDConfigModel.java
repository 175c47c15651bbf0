/*
 * Wallet and card short codes for bill payment, each empty when absent.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ConfigBillUSSDConfigModel {

    @SerializedName("wallet_short_code")
    public String walletShortCode ="";

    @SerializedName("cart_short_code")
    public String cartShortCode ="";
}
