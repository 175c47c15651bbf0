/*
 * One charge model with its code, title, charge types and default type code.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimChargeModel extends BaseResponseModel
{
    @SerializedName("code")
    public String code;
    @SerializedName("title")
    public String title;

    @SerializedName("types")
    public ArrayList<SimChargeType> chargeTypes;

    /**
     * Empty string when "default_type" is absent.
     */
    @SerializedName("default_type")
    public String defaultChargeType = "";

    /**
     * Returns the title, so lists built through toString show it; null if the title is unset.
     */
    @Override
    public String toString()
    {
        return this.title;
    }


}
