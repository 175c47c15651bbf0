/*
 * Request carrying only a mobile number on top of BaseRequestModel's fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class PackageRequestModel extends BaseRequestModel
{
    @SerializedName("mobile")
    public String mobileNumber;


}
