/*
 * Common request body serialized under the api_token, username, introducer and code keys; every
 * subclass inherits these fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.quanorenApp.QuanorenApplication;

public class BaseRequestModel {
    public BaseRequestModel(String username,String token){
        this.userName = username;
        apiToken    = token;
    }

    /**
     * Copies static session values from QuanorenApplication, so they must be set before
     * construction to be sent.
     */
    public BaseRequestModel(){
        this.apiToken = QuanorenApplication.apiToken;
        this.userName = QuanorenApplication.mySimNumber;
    }

    /**
     * Sets only the token and leaves userName null.
     */
    public BaseRequestModel(String tokenValue) {
        this.apiToken = tokenValue;
    }

    @SerializedName("api_token")
    public String apiToken ;
    @SerializedName("username")
    public String userName ;

    @SerializedName("introducer")
    public String  introducer ;

    @SerializedName("code")
    public String code ;

}
