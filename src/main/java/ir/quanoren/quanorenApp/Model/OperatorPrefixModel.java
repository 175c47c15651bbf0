/*
 * Pairs a number prefix with its operator, both kept as text.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class OperatorPrefixModel
{
    @SerializedName("prefix")
    public String prefix;
    @SerializedName("operator")
    public String operator;
}
