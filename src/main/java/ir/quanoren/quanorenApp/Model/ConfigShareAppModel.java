/*
 * Gson maps the JSON keys shareMessage and shareTitle onto the public fields of the same names.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ConfigShareAppModel {
    @SerializedName("shareMessage")
    public String shareMessage;

    @SerializedName("shareTitle")
    public String shareTitle;
}
