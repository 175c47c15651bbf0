/*
 * One charge type with its code and title, a cart short code and a wallet short code, a default
 * amount, and whether a custom amount is allowed.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class SimChargeType
{
    @SerializedName("code")
    public String code;
    @SerializedName("title")
    public String title;
    @SerializedName("cart_short_code")
    public String ussdByBankCardShortCode;
    @SerializedName("wallet_short_code")
    public String ussdByWalletShortCode;
    @SerializedName("default_amount")
    public long defaultPriceAmmount;
    /**
     * Stays false unless the JSON sets "custom_amount" to true.
     */
    @SerializedName("custom_amount")
    public boolean isCustomAmmountEnabled = false;

    /**
     * Returns the title only, so lists built from toString show it; null if it is unset.
     */
    @Override
    public String toString()
    {
        return this.title ;
    }


}
