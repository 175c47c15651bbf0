/*
 * Location reply with an items list that is empty when the key is missing.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationsListResponseModel extends BaseResponseModel {
    @SerializedName("items")
    public ArrayList<LocationItemModel> locations = new ArrayList<>();

}
