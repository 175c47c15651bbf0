package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

public class ForgetPassWordModel extends BaseRequestModel {
    @SerializedName("national_code")
    public String nationalCode= "";

}
