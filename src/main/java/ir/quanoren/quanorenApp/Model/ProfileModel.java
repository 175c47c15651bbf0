/*
 * User profile with name, family name, email, avatar URL, national code and birth date, plus
 * province and city, each as an id and name pair.
 */
package ir.quanoren.quanorenApp.Model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class ProfileModel extends BaseRequestModel
{
    @SerializedName("name")
    public String name;
    @SerializedName("family")
    public String familyName;
    @SerializedName("email")
    public String email;
    @SerializedName("avatar")
    public String avatarURL;
    /**
     * Decoded avatar image kept beside the URL; it has no JSON name and is null until assigned.
     */
    public Bitmap bitmapAvatar = null;

    @SerializedName("national_code")
    public String nationalCode;
    @SerializedName("birthday")
    public String birthDate;

    /**
     * The province and city ids start as empty strings, while their names start as null.
     */
    @SerializedName("province_id")
    public String provinceId = "";
    @SerializedName("province")
    public String provinceName;

    @SerializedName("city_id")
    public String cityId = "";
    @SerializedName("city")
    public String cityName;

}
