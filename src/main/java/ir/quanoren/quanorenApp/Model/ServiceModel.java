/*
 * One service with id, title, short code and category id, where catId is an int like
 * ServiceCategoryModel.id.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ServiceModel
{
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("short_code")
    public String shortCode;
    @SerializedName("category")
    public int catId;

}
