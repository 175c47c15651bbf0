/*
 * A USSD code in raw and runnable forms plus its parameters, with the list starting empty.
 */
package ir.quanoren.quanorenApp.Model;

import java.util.ArrayList;

public class USSDActionModel
{
    public ArrayList<USSDParameter> parmaeters = new ArrayList<>();
    public String rawCode;
    public String runnableUssdCode;
}
