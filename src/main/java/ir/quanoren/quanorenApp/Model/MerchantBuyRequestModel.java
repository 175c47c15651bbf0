/*
 * Merchant purchase request with an amount, a wallet password and a payment type.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class MerchantBuyRequestModel extends BaseRequestModel {


    //Model Data
    @SerializedName("amount")
    public long priceAmmount;
    @SerializedName("pass")
    public String walletPassword;
    @SerializedName("payment_type")
    public String paymentType;


    /**
     * Display fields without annotations, so Gson would send them by name.
     */
    public String companyLogoUrl = "";
    public String merchantTitle;
}
