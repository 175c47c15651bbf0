/*
 * A category with its id and title, its operator code, and the ServiceModel entries it contains.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceCategoryModel
{
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;

    @SerializedName("operator")
    public String operator;
    /**
     * Null when the category JSON lacks a "services" key.
     */
    @SerializedName("services")
    public ArrayList<ServiceModel> services;

}
