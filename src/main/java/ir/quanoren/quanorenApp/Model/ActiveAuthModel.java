/*
 * Package-private introducer value, mapped to JSON "introducer" and empty by default.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ActiveAuthModel {
   @SerializedName("introducer")
   String  introducer = "";
}
