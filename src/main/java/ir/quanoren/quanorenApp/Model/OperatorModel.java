/*
 * A carrier with code and title that owns its service categories; OperatorServiceModel holds a
 * list of these.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OperatorModel
{
    @SerializedName("code")
    public String code;
    @SerializedName("title")
    public String title;
    @SerializedName("categories")
    public ArrayList<ServiceCategoryModel> categories;
}
