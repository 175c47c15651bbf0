/*
 * Status of one payment, with its state, code, amount, reference, date and description, plus a
 * list of title/key/value rows under "data".
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentTrackModel extends BaseResponseModel
{
    @SerializedName("state")
    public String paymentState ;
    @SerializedName("payment_code")
    public String paymentCode;
    @SerializedName("amount")
    public long priceAmmount;
    @SerializedName("reference_code")
    public String referenceCode;
    @SerializedName("date")
    public String paymentDate;
    @SerializedName("description")
    public String paymentDescription;

    /**
     * Each TransactionResultModel row carries its own visible and latin flags; the list is null if
     * "data" is missing.
     */
    @SerializedName("data")
    public ArrayList<TransactionResultModel> resultList ;

}
