/*
 * Serializable bill record with a display name, amount, payment and bill ids, company code, and a
 * logo held as both URL and Bitmap.
 */
package ir.quanoren.quanorenApp.Model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class IdenticalBillModel implements Serializable {
    public String billName;
    public long priceAmount;
    public String paymentId;
    public String billId;
    public String companyLogoURL;
    public Bitmap comapnyLogoBitmap;
    public String companyCode;
}
