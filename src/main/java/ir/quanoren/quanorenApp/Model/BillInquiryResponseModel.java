/*
 * Bill inquiry reply giving the company title, the logo URL and the amount as a long, which is
 * zero when missing.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class BillInquiryResponseModel extends BaseResponseModel {

    @SerializedName("title")
    public String companyTitle;
    @SerializedName("image")
    public String companyLogoURL;
    @SerializedName("amount")
    public long priceAmount;
}
