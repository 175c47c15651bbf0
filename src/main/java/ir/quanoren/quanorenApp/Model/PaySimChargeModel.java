/*
 * Sim charge purchase data: annotated fields map to JSON keys, while the rest hold chosen titles,
 * amounts and display text with no JSON name.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class PaySimChargeModel extends BaseRequestModel
{
    @SerializedName("mobile")
    public String mobileNumber;
    @SerializedName("model")
    public String selectedModelCode = "";
    @SerializedName("type")
    public String selectedTypeCode = "";
    public String selectedTypeTitle;
    public long optionalAmmountOfPrice;
    public long validAmmountOfPrice;
    public int priceAmmountSelectedIndex = 0;

    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("amount")
    public long priceAmmountToPay;
    /**
     * Read from and written to "payment_code" and "timeout".
     */
    @SerializedName("payment_code")
    public String resultPaymentCode;
    @SerializedName("timeout")
    public String paymentTimeOut;

    /**
     * Null until a charge type is chosen; the title and logo strings below start empty.
     */
    public SimChargeType selectedChargeType = null;
    public String selectedChargeModelTitle;
    public String operatorTitle = "";
    public String operatorLogoUrl = "";

    @SerializedName("pass")
    public String walletPassword;
}
