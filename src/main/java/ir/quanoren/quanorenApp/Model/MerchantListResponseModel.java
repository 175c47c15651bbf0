/*
 * Gson response for one page of merchants, carrying the total count, the page size and the
 * merchants themselves on top of BaseResponseModel's fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantListResponseModel extends BaseResponseModel
{
    @SerializedName("total")
    public int totalMerchantsCount;

    @SerializedName("perpage")
    public int itemsPerPage;

    @SerializedName("merchants")
    public ArrayList<MerchantModel> allMerchants;
}
