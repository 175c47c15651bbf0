/*
 * One message entry with id, date, title, short and full text, and a read flag; it extends
 * BaseRequestModel rather than BaseResponseModel, so it inherits that class's fields.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class MessageItemModel extends BaseRequestModel
{
    @SerializedName("id")
    public int messageId;
    @SerializedName("date")
    public String date;
    @SerializedName("title")
    public String title;
    @SerializedName("brief_message")
    public String shortContent;
    @SerializedName("message")
    public String content;
    /**
     * Maps "read" to a primitive boolean, so a missing key leaves it false.
     */
    @SerializedName("read")
    public boolean isRead;

}
