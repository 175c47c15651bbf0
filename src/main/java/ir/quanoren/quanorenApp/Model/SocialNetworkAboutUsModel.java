/*
 * One social entry made of title, image and link strings, all null until set.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class SocialNetworkAboutUsModel
{
    @SerializedName("title")
    public String title;
    @SerializedName("image")
    public String image;
    @SerializedName("link")
    public String link;
}
