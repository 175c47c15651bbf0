/*
 * Bank entry with code, title and image; isSelectged starts false.
 */
package ir.quanoren.quanorenApp.Model;

public class BankModel {
        public String code ;
    public String tittle;
    public String image ;
    public boolean isSelectged = false;
}
