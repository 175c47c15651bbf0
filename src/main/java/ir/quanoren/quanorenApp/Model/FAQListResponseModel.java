/*
 * FAQ reply that adds item sections to the base message and status.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FAQListResponseModel extends BaseResponseModel {
    @SerializedName("items")
    public ArrayList<FAQSectionModel> sections;

}
