/*
 * One ticket in a list with its title, refer code, date, brief and body, and each item also
 * inherits BaseResponseModel's fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class TicketListItemsModel extends BaseResponseModel
{
    @SerializedName("title")
    public String title;

    @SerializedName("refer_code")
    public String refer_code;

    @SerializedName("date")
    public String date;
    @SerializedName("brief")
    public String brief;
    @SerializedName("body")
    public String body;


}
