/*
 * Wraps locations under the JSON key items; the list is empty when the key is missing.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationsListModel {
    @SerializedName("items")
    public ArrayList<LocationModel> locations = new ArrayList<>();
}
