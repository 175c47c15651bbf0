/*
 * Pairs a favorite name with a favorite number.
 */
package ir.quanoren.quanorenApp.Model;

public class FavoriteSimCardModel {

    public String favorite_name  ;
    public String favorite_num ;
}
