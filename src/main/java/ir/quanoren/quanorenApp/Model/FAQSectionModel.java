/*
 * Titled FAQ section whose entries come from the JSON key faqs.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FAQSectionModel {
    @SerializedName("title")
    public String title;
    @SerializedName("faqs")
    public ArrayList<FAQItemModel> faqItems;
}
