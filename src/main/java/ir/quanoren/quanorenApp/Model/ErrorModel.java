/*
 * Plain pair of an error type and its description.
 */
package ir.quanoren.quanorenApp.Model;

public class ErrorModel {

    public String type ;
    public String description ;

}
