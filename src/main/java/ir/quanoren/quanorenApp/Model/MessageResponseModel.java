/*
 * A page of messages with the total and unread counts and the page size; the entries arrive in
 * allMessageItems.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageResponseModel extends BaseResponseModel
{
    @SerializedName("count")
    public int totalCount;

    @SerializedName("unread_count")
    public int unreadCount;

    @SerializedName("perpage")
    public int perPage;

    /**
     * Has no initializer, so it stays null if the response has no "items" key.
     */
    @SerializedName("items")
    public ArrayList<MessageItemModel> allMessageItems;
}
