/*
 * Root of the operator tree, where operators hold categories and categories hold ServiceModel
 * entries.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OperatorServiceModel extends BaseResponseModel
{
    @SerializedName("operators")
    public ArrayList<OperatorModel> operators;
}
