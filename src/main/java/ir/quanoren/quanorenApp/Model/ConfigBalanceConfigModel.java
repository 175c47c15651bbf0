/*
 * Balance configuration: a list of SIM entries plus single entries for the two loyalty sources and
 * the wallet.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigBalanceConfigModel {

    /**
     * Starts empty, so a missing key leaves an empty list rather than null.
     */
    @SerializedName("sim")
    public ArrayList<ConfigTypeBalanceConfigModel> simBalanceConfigModel = new ArrayList<>();

    @SerializedName("quanoren_loyalty")
    public ConfigTypeBalanceConfigModel quanorenBalanceConfigModel;

    @SerializedName("mci_loyalty")
    public ConfigTypeBalanceConfigModel mciClubBalanceConfigModel;

    @SerializedName("wallet")
    public ConfigTypeBalanceConfigModel walletBalanceConfigModel;
}
