/*
 * Config reply holding a version string and the configuration payload.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ConfigResponseModel extends BaseResponseModel {



    @SerializedName("version")
    public String configVersion ;

    @SerializedName("configuration")
    public ConfigBaseResponseModel configuration;

    public ConfigActionDataModel action;
}
