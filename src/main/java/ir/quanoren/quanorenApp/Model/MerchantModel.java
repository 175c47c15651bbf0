/*
 * One merchant as Gson reads it: its code, logo URL and display name.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class MerchantModel
{
    @SerializedName("code")
    public String merchantCode;
    @SerializedName("logo")
    public String imageLogoURL;
    @SerializedName("name")
    public String merchantTitle;


    /**
     * Returns the name alone, so text built through toString shows it; null while the name is
     * unset.
     */
    @Override
    public String toString()
    {
        return this.merchantTitle;
    }
}
