/*
 * A priority with a code and a title, both empty strings by default.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class TicketingPriority
{
    @SerializedName("code")
    public String code = "";
    @SerializedName("title")
    public String title = "";

    /**
     * Returns the title, so adapters that call toString list it.
     */
    @Override
    public String toString()
    {
        return this.title;
    }
}
