/*
 * New ticket request holding the title, section, priority and body as strings.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class TicketRequestModel extends BaseRequestModel
{
    @SerializedName("title")
    public String title;
    @SerializedName("section")
    public String section;
    @SerializedName("priority")
    public String priority;
    @SerializedName("body")
    public String body;
}
