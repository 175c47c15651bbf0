/*
 * Wraps one ProfileModel under "profile" together with BaseResponseModel's fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ProfileResponseModel extends BaseResponseModel
{
    @SerializedName("profile")
    public ProfileModel profile;


}
