/*
 * Login reply with a new-user flag, false when missing, and an action string.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class LoginResponseModel extends BaseResponseModel {
    @SerializedName("is_new_user")
    public boolean isNewUser ;
    @SerializedName("action")
    public String action;
}
