/*
 * Holds the JSON "count" value as unreadCount, which is 0 when the key is absent.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class MessageCountModel
{
    @SerializedName("count")
    public int unreadCount;
}
