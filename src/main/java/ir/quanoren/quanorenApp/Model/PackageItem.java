/*
 * One buyable package with its title, cart short code, price and the mobile, payment type and
 * wallet password sent when buying it.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class PackageItem extends BaseRequestModel
{
    @SerializedName("title")
    public String packageDescription;
    @SerializedName("cart_short_code")
    public String cartShortCode;
    @SerializedName("amount")
    public long price;
    @SerializedName("mobile")
    public String mobileNumber;
    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("pass")
    public String walletPassword;

    public String operatorLogo = "";


    /**
     * Returns the title only, so list widgets that print items through toString show it.
     */
    @Override
    public String toString()
    {
        return this.packageDescription ;
    }

}
