/*
 * Mobile bill reply with the midterm and fullterm result, the period type and the operator logo
 * URL.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class MCIBillResponseModel extends BaseResponseModel {
    @SerializedName("result")
    public MCIBillInfoResult result ;

    /**
     * Unannotated, so it is filled only from a JSON key matching this name; otherwise it stays
     * null, or zero for the amount.
     */
    public String mobileNumber;

    public long priceAmount;

    @SerializedName("type")
    public String billPeriodType;

    @SerializedName("logo")
    public String operatorLogoURL;

    //Unit Data For Show

    public String     billPeriodTypeTitle;
    public String     billTitle;
}
