/*
 * Two plain strings, status and message, with no @SerializedName annotations.
 */
package ir.quanoren.quanorenApp.Model;

public class ReceiveCharityModel
{
    public String status;
    public String message;
}
