/*
 * Transaction filter request with date, status, amount and type as strings, plus a page number.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class TransactionsFilterModel extends BaseRequestModel
{
    @SerializedName("date")
    public String date;
    @SerializedName("status")
    public String status;
    @SerializedName("amount")
    public String amount;
    @SerializedName("type")
    public String type;
    /**
     * An int, so it holds 0 if it is never set.
     */
    @SerializedName("page")
    public int page;
}
