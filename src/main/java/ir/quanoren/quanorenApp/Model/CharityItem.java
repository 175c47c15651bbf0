/*
 * Charity entry that serves both as a tree node and as a payment request.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CharityItem extends BaseRequestModel {

    @SerializedName("title")
    public String title;
    @SerializedName("short_code")
    public String shortCode ="";
    /**
     * Children of the same type, so items can nest to any depth; the list is null when the key is
     * absent.
     */
    @SerializedName("items")
    public ArrayList<CharityItem> charityItems;
    @SerializedName("amount")
    public long priceToPay = 0L;
    @SerializedName("pass")
    public String walletPassword;
    @SerializedName("payment_type")
    public String paymentType;
}
