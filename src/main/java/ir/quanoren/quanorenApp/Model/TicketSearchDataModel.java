/*
 * Search request with username, token, code, introducer and a query under "q". It is Serializable
 * and does not extend BaseRequestModel, so it declares its own username and token fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketSearchDataModel implements Serializable
{

    @SerializedName("username")
    public String userName;
    @SerializedName("api_token")
    public String apiToken;
    @SerializedName("code")
    public String code;
    @SerializedName("introducer")
    public  String introducer;
    @SerializedName("q")
    public String q;

    /**
     * Sets only the token; the other four fields stay null until assigned.
     */
    public TicketSearchDataModel(String _apiToken)
    {
        this.apiToken = _apiToken;
    }
}
