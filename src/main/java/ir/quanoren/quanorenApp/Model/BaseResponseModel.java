/*
 * Shared response fields: message defaults to empty, while status, test and avatar stay null when
 * missing.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class BaseResponseModel {
    @SerializedName("message")
    public String responseMessage = "";
    @SerializedName("status")
    public String responseStatus;
    @SerializedName("test")
    public String test;
    @SerializedName("avatar")
    public String avatarURL;
}
