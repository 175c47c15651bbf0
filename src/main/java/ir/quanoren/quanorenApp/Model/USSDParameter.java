/*
 * A key with a value and a message, both starting as empty strings.
 */
package ir.quanoren.quanorenApp.Model;

public class USSDParameter
{
    public String key;
    public String value = "";

    public String message = "";
}
