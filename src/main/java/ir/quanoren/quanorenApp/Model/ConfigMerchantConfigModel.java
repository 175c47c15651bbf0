/*
 * Purchase configuration: an enabled flag, the wallet short code, an ads image URL and the
 * merchant list.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigMerchantConfigModel {
    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializedName("enable")
    public boolean isEnabled;
    
    @SerializedName("wallet_short_code")
    public String walletShortCode;
    
    @SerializedName("ads")
    public String adsLogoUrl;
    
    @SerializedName("merchant_list")
    public ArrayList<MerchantModel> _allMerchantsList = new ArrayList<>();
}
