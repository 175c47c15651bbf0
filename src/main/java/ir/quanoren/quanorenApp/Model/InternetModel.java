/*
 * Plain id and name pair for an internet entry.
 */
package ir.quanoren.quanorenApp.Model;

public class InternetModel {
    public String _internetId ;
    public String _internetName ;
}
