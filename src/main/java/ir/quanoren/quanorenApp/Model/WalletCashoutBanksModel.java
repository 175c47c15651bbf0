/*
 * Response holding the bank list under "banks"; it is null if the key is absent.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalletCashoutBanksModel extends BaseResponseModel
{
    @SerializedName("banks")
    public ArrayList<BankModel> availableBanks;


}
