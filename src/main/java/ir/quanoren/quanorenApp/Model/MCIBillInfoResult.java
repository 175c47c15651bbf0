/*
 * Pairs the midterm and fullterm bill details; either is null when absent.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class MCIBillInfoResult {
    @SerializedName("midterm")
    public MCIMidTermModel midtermModel;

    @SerializedName("fullterm")
    public MCIFullTermModel fulltermModel;
}
