/*
 * Paged merchant list with page size, total count and merchants; the list is null when absent.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantListModel {
    @SerializedName("perpage")
    public int itemsPerPage;

    @SerializedName("total")
    public int totalMerchantsCount;

    @SerializedName("merchants")
    public ArrayList<MerchantModel> allMerchants;
}
