/*
 * Wallet action toggle with a short code; it stays disabled unless the reply says otherwise.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ConfigWalletActionModel {
    @SerializedName("enable")
    public boolean isEnabled = false;

    @SerializedName("short_code")
    public String shortCode ;

    public ConfigWalletActionModel() {

    }


}
