/*
 * One balance source: operator, short code and enabled flag, which is false when missing.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ConfigTypeBalanceConfigModel {

    @SerializedName("operator")
    public String operator;

    @SerializedName("short_code")
    public String shortCode ;

    @SerializedName("enable")
    public boolean isEnabled;
}
