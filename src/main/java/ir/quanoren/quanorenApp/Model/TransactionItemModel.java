/*
 * One transaction row with payment code, title, description, amount and date, plus the payment
 * type and the status, each given as a code and a display title.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class TransactionItemModel
{
    @SerializedName("payment_code")
    public String paymentCode;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /**
     * A long that is 0 when "amount" is missing.
     */
    @SerializedName("amount")
    public long priceAmount;
    @SerializedName("date")
    public String transactionDate;
    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("payment_type_title")
    public String paymentTypeTitle;
    @SerializedName("status")
    public String status;
    @SerializedName("status_title")
    public String statusTitle;
}
