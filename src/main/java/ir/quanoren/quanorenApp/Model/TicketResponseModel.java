/*
 * List of tickets read from "items".
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketResponseModel extends BaseResponseModel
{
    /**
     * Starts as an empty list, so a missing key still gives a list to iterate.
     */
    @SerializedName("items")
    public ArrayList<TicketListItemsModel> items = new ArrayList<>();


}
