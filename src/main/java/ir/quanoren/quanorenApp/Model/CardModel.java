/*
 * Plain holder for a card's name, PAN and PIN strings.
 */
package ir.quanoren.quanorenApp.Model;

public class CardModel {

    public String cardName ;
    public String pan ;
    public String pin ;
}
