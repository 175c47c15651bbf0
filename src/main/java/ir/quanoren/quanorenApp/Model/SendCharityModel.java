/*
 * An empty class that declares no fields, constructors or methods.
 */
package ir.quanoren.quanorenApp.Model;

public class SendCharityModel
{
}
