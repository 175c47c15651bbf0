/*
 * Card number with the bank's title and logo, held both as a URL and as a Bitmap.
 */
package ir.quanoren.quanorenApp.Model;

import android.graphics.Bitmap;

public class BankCardModel {
    String cardNumber ;
    Bitmap bankLogoBitmap;
    String bankLogoURL ;
    String bankTitle ;
}
