/*
 * Mid-term bill amount with card and wallet short codes, both empty by default; it has the same
 * shape as the full-term type.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class MCIMidTermModel {
    @SerializedName("cart_short_code")
    public String cartShortCode ="";

    @SerializedName("wallet_short_code")
    public String walletShortCode ="";

    @SerializedName("amount")
    public long priceAmount;
}
