/*
 * Location with an id, a name and a province id; toString returns just the name.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class LocationModel {
    @SerializedName("id")
    public String locationId;
    @SerializedName("name")
    public String locationName;
    @SerializedName("province_id")
    public String provinceId;
    public boolean isCity=false;

    /**
     * Sets only the province id; the name and id stay null.
     */
    public LocationModel(String id){
        provinceId = id ;
    }

    @Override
    public String toString() {
        return locationName;
    }

}
