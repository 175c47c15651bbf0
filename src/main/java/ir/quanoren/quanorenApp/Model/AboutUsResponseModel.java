package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AboutUsResponseModel extends BaseResponseModel {
    @SerializedName("site")
    public String webSiteLink = "";
    @SerializedName("email")
    public String emailAddress = "";
    @SerializedName("phone")
    public String telephoneNumber = "";
    @SerializedName("social_links")
    public ArrayList<SocialNetworkAboutUsModel> socialNetworks;
    @SerializedName("copy_right")
    public String copyRightDescription;
}
