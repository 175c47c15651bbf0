/*
 * Lists of ticket sections and priorities, read from "section" and "priority".
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketingConfig
{
    @SerializedName("section")
    public ArrayList<TicketingSection> sections;

    @SerializedName("priority")
    public ArrayList<TicketingPriority> priorities;

}
