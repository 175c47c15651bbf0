/*
 * Sends a password and an "active" flag, the flag kept as text rather than as a boolean.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class PasswordSetModel extends BaseRequestModel
{
    @SerializedName("password")
    public String password;
    @SerializedName("active")
    public String active;

}
