/*
 * Location with an id and a name; toString returns only the name, or null if it is missing.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class LocationItemModel {
    @SerializedName("id")
    public String locationId;
    @SerializedName("name")
    public String locationName;
    public boolean isCity=false;

    @Override
    public String toString() {
        return locationName;
    }

}
