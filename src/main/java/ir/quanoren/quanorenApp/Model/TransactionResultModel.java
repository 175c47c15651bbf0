/*
 * One titled key/value row with flags for showing it to the user and for latin formatting.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class TransactionResultModel extends BaseResponseModel
{
    @SerializedName("title")
    public String title;
    @SerializedName("key")
    public String key;
    @SerializedName("value")
    public String value;
    /**
     * Both flags are primitive booleans and are false when their keys are missing.
     */
    @SerializedName("show_to_user")
    public boolean isVisible;
    @SerializedName("latin")
    public boolean isEnglishformat;
}
