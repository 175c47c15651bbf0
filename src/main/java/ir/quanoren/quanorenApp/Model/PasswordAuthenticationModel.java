/*
 * Adds a password to BaseRequestModel's fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class PasswordAuthenticationModel extends BaseRequestModel
{
    /**
     * Passes the username and token to BaseRequestModel's two-argument constructor; the password
     * stays null until it is set.
     */
    public PasswordAuthenticationModel(String _username , String _apiToken)
    {
        super(_username , _apiToken);
    }

    /**
     * Builds an empty instance with every field unset.
     */
    public PasswordAuthenticationModel()
    {
    }

    @SerializedName("password")
    public String password;
}
