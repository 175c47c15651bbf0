/*
 * Charge setup for one number. Operator, logo, SIM type, amount bounds, valid amounts and charge
 * models come from JSON, while typed enum fields, a bitmap and the user's choices have no JSON
 * name. The nested enums give typed forms of the operator, the SIM kind and the payment method.
 */
package ir.quanoren.quanorenApp.Model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimChargeConfiguration extends BaseResponseModel
{
    public enum SimCardOperator
    {
        MCI,
        IranCell,
        Rightel,
        UnKnown
    }

    public enum SimCardKind
    {
        PrePaid,
        PostPaid
    }
    //Payment Type
    public enum PaymentMethod
    {
        OnLine,
        USSD,
        Wallet
    }

    @SerializedName("mobile")
    public String simMobileNumber;
    @SerializedName("mobile_number")
    public String responseMobileNumber;
    @SerializedName("operator")
    public String operatorCode;

    @SerializedName("logo")
    public String operatorLogoURL;
    /**
     * Decoded logo kept beside operatorLogoURL; it is null until assigned.
     */
    public Bitmap operatorLogoBitmap = null;


    @SerializedName("simtype")
    public String simCardCreditTypeCode;
    /**
     * Nothing in this class fills it from simCardCreditTypeCode, so it stays null until other code
     * sets it.
     */
    public SimCardKind simCardCreditType; // 0 for pre , 1 for post


    @SerializedName("operator_title")
    public String simOperatorTitle;
    /**
     * Like simCardCreditType, it is a typed copy of a JSON string field and stays null until it is
     * assigned.
     */
    public SimCardOperator simCardOperator;
    public String ownerNameFamily;


    /**
     * These bounds are read from min_amount and max_amount and are 0 when a key is absent.
     */
    @SerializedName("min_amount")
    public long minimumPriceAmmount;
    @SerializedName("max_amount")
    public long maximumPriceAmmount;
    @SerializedName("valid_amounts")
    public ArrayList<Long> validAmmountForChargePrice;
    @SerializedName("charge_models")
    public ArrayList<SimChargeModel> chargeModels;
    /**
     * Empty string when "default_model" is absent.
     */
    @SerializedName("default_model")
    public String defaultChargeModelCode = "";

    /**
     * Selection state: there is no model and the amount is 0 until one is chosen, and payment is
     * OnLine unless another method is set.
     */
    public SimChargeModel selectedModel = null;
    public long selectedChargePriceAmmount = 0;
    public PaymentMethod paymentMethod = PaymentMethod.OnLine;

}
