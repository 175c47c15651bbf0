/*
 * Bill configuration: a list of mobile bill entries, empty by default, and the bill short-code
 * settings.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigBillConfigModel {
    @SerializedName("mobile")
    public ArrayList<MCIBillInfoResult> _allBillsOperators = new ArrayList<>();

    @SerializedName("bill")
    public ConfigBillUSSDConfigModel billUssdModel ;
}
