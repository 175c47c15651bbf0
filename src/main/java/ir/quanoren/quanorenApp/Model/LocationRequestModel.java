/*
 * Request that adds a province id to the base fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class LocationRequestModel extends BaseRequestModel {

    @SerializedName("province_id")
    public String provinceId;

    /**
     * Also runs the base no-arg constructor, which copies the session token and username.
     */
    public LocationRequestModel(String proviceId){
        provinceId = proviceId ;
    }

    public LocationRequestModel() {

    }
}
