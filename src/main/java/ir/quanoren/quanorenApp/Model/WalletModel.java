/*
 * Wallet request with a mobile number, the amount as a long, and the wallet password.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class WalletModel extends BaseRequestModel
{
    @SerializedName("mobile")
    public String mobileNumber;
    @SerializedName("amount")
    public long priceAmmount;
    @SerializedName("pass")
    public String walletPassword;
}
