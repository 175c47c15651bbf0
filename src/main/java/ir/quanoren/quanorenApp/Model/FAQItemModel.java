/*
 * One FAQ entry mapping the JSON question and answer strings.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class FAQItemModel {
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;
}
