/*
 * Config request that sends the device serial, OS and app versions, the model and the current
 * configuration version along with the base fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ConfigRequestModel  extends BaseRequestModel{

    @SerializedName("serial_number")
    public String serialNumber ;

    @SerializedName("os_version")
    public String operationSystemVersion;

    @SerializedName("app_version")
    public String applicationVersion;

    @SerializedName("version")
    public String  configurationVersion ;

    /**
     * Fixed to "android" unless overwritten.
     */
    @SerializedName("os")
    public String operatingSystem = "android" ;

    @SerializedName("model")
    public String model;
}
