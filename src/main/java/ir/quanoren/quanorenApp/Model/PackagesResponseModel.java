/*
 * Packages offered for a number, along with the operator, its logo, the SIM type, the allowed
 * payment types as one string and the default package code.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackagesResponseModel extends BaseResponseModel
{
    @SerializedName("operator")
    public String operator;
    /**
     * Starts empty, so a missing "logo" key leaves "" instead of null.
     */
    @SerializedName("logo")
    public String operatorLogoURL = "";

    @SerializedName("simtype")
    public String kindOfSimType;
    @SerializedName("payment_available_types")
    public String allowedPaymentTypes;
    @SerializedName("default_code")
    public int defaultPackageType;

    @SerializedName("packages")
    public ArrayList<PackageItem> packageItems;
}
