/*
 * Two plain string fields, an id and a name, with no JSON annotations.
 */
package ir.quanoren.quanorenApp.Model;

public class WimaxModel
{
    public String _wimaxId;
    public String _wimaxName;
}
