/*
 * Groups four wallet action toggles (transfer, cash-out, cash-in and password change), each null
 * when its key is absent.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ConfigWalletOffLineConfig {

    @SerializedName("transfer")
    public ConfigWalletActionModel transferModel ;

    @SerializedName("cashout")
    public ConfigWalletActionModel cashOutModel ;

    @SerializedName("cashin")
    public ConfigWalletActionModel cashInModel ;

    @SerializedName("change_password")
    public ConfigWalletActionModel changeWalletPasswordModel ;

}
