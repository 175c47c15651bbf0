/*
 * One page of transactions with the page number, page size and total count.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionResponseModel extends BaseResponseModel
{
    @SerializedName("page")
    public int currentPage;
    @SerializedName("perpage")
    public int itemsPerPage;
    @SerializedName("total")
    public int totalTransactions;
    /**
     * An empty list by default, so a missing "transactions" key yields no rows instead of null.
     */
    @SerializedName("transactions")
    public ArrayList<TransactionItemModel> allTransaction = new ArrayList<>();

}
