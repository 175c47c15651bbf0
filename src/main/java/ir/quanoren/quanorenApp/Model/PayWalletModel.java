/*
 * Wallet payment data with the amount, payment code, mobile, timeout, payment type and wallet
 * password, plus the banks offered for it.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayWalletModel extends BaseRequestModel
{
    @SerializedName("amount")
    public long priceAmmount;
    @SerializedName("payment_code")
    public String paymentCode;
    @SerializedName("mobile")
    public String mobileNumber;
    @SerializedName("timeout")
    public String timeout;
    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("pass")
    public String walletPassword;

    @SerializedName("banks")
    public ArrayList<BankModel> availableBanks;

    /**
     * Has no JSON name and defaults to an empty string, not null.
     */
    public String operatorLogoUrl = "";



}
