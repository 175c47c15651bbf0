/*
 * Same "count" field as MessageCountModel, but it also inherits BaseResponseModel's fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class MessageCountResponseModel extends BaseResponseModel
{

    @SerializedName("count")
    public int unreadCount;
}
