/*
 * FAQ sections under the JSON key items; null when absent.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FAQListModel {
    @SerializedName("items")
    public  ArrayList<FAQSectionModel> sections;
}
