/*
 * A section with a code and a title, both starting as empty strings.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class TicketingSection
{
    @SerializedName("code")
    public String code = "";

    @SerializedName("title")
    public String title = "";

    /**
     * Returns the title, which is "" until one is set.
     */
    @Override
    public String toString()
    {
        return this.title;
    }

}
