/*
 * Activation reply parsed by Gson, holding the API token, the introducer and a first-time flag.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ActivationResponseModel extends BaseResponseModel {
    @SerializedName("api_token")
    public String responseAPIToken;

    /**
     * A string flag, not a boolean, that defaults to "no" when the key is absent.
     */
    @SerializedName("complete_profile")
    public String  needsToCompleteProfile ="no";

    @SerializedName("introducer")
    public int introducer;

    @SerializedName("first_time")
    public boolean first_time;

}
