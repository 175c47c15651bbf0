/*
 * Request holding a mobile number, built from an API token that is passed to BaseRequestModel.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class SimChargeInfoRequestModel extends BaseRequestModel
{
    /**
     * Declares no no-argument constructor, so callers must supply the token.
     */
    public SimChargeInfoRequestModel(String apiToken)
    {
        super(apiToken);
    }

    @SerializedName("mobile")
    public String mobile;


}
