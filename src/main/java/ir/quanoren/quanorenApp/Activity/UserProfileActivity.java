/*
 * Shows the signed-in user's profile, asking the server for it with the stored API token and also
 * showing the last copy saved in preferences. onCreate sends the request when the network is
 * available, or else shows a retry/cancel dialog whose OK button checks the network again. A
 * successful reply is stored in QuanorenApplication.currentUserProfile and in preferences, fills
 * the text fields, and has its avatar downloaded through Picasso and written to a file on external
 * storage. On each resume the screen redraws the picture from that file, or from a default
 * drawable, and the fields from the saved profile.
 */
package ir.quanoren.quanorenApp.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BaseRequestModel;
import ir.quanoren.quanorenApp.Model.ProfileModel;
import ir.quanoren.quanorenApp.Model.ProfileResponseModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends MainActivity implements DialogHandler.setOnDialogConfirmCancelChangeListener {

    @BindView(R.id.user_profile_txt_user_name)
    DPTextView txtName;
    @BindView(R.id.user_profile_txt_family)
    DPTextView txtFamily;
    @BindView(R.id.user_profile_txt_phone_number)
    DPTextView txtPhoneNumber;
    @BindView(R.id.user_profile_txt_email)
    DPTextView txtEmail;
    @BindView(R.id.user_profile_txt_birth_date)
    DPTextViewNumber txtBirthDate;
    @BindView(R.id.user_profile_txt_state)
    DPTextView txtState;
    @BindView(R.id.user_profile_txt_city)
    DPTextView txtCity;
    @BindView(R.id.user_profile_txt_national_code)
    DPTextView txtNationalCode;
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;
    @BindView(R.id.profile_img_user)
    CircleImageView imgUserProfile;

    /**
     * Each screen instance builds its own RetroAdapter, and the service it returns is used for the
     * profile request.
     */
    RetroAdapter retroAdapter=new RetroAdapter();
    RetroInterface retroInterface=retroAdapter.getTService();
    // Picasso holds a Target only weakly: the screen keeps it until the avatar arrives.
    Target avatarTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.user_profile);
        hideBottomMenu();
        showEditButton();
        // With no network, no request is sent and only the dialog is shown. Its buttons call back
        // into this activity through the listener methods below.
        if (QuanorenApplication.isNetworkAvailable()){
            getUserProfile();

        }else {
            DialogHandler.getInstance(this).showDoubleButtonConfirmation("اخطار", //title
                    "لطفا اتصال خود به اینترنت را بررسی کنید.", //message
                    "تلاش مجدد",//ok button text
                    "لغو",//cancel button text
                    UserProfileActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (QuanorenApplication.isExit) {
            finish();
        } else {
            // The picture is reloaded from disk on every resume, so an avatar saved by an earlier
            // fetch appears before the request returns.
            imgUserProfile.setImageBitmap(getImage());
            busyIndicator.setVisibility(View.GONE);
            // The fields are filled only when preferences hold a profile. setProfile keeps them up
            // to date by saving each profile it receives.
            if (PreferencesHelper.getInstance().getLatestProfileData() != null) {
                ProfileModel profileModel =PreferencesHelper.getInstance().getLatestProfileData();
                txtName.setText(profileModel.name);
                txtFamily.setText(profileModel.familyName);
                txtEmail.setText(profileModel.email);
                txtBirthDate.setText(profileModel.birthDate);
                // The phone-number view shows the profile's userName value.
                txtPhoneNumber.setText(profileModel.userName);
                txtState.setText(profileModel.provinceName);
                txtCity.setText(profileModel.cityName);
                txtNationalCode.setText(profileModel.nationalCode);
            }
        }
    }
    private Bitmap getImage() {
        // This is the same path that getFilename builds for "profile_image.jpg", so the saved
        // avatar is found here.
        File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/quanoren/profile_image.jpg");

        if (imgFile.exists()) {
            return BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        } else {
            return BitmapFactory.decodeResource(getResources(), R.drawable.user_image);
        }
    }

    private void getUserProfile() {
        busyIndicator.setVisibility(View.VISIBLE);
        // The request body carries only the API token held in QuanorenApplication.
        Call<ProfileResponseModel> call = retroInterface.getProfileOfUser(new BaseRequestModel(QuanorenApplication.apiToken));
        call.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                // There are four outcomes. HTTP success with status "success" goes to setProfile.
                // HTTP success with any other status shows the server's responseMessage. An HTTP
                // error shows the HTTP status message. A transport failure, in onFailure, shows
                // the network_problem string.
                if (response.isSuccessful()) {
                    // The match is exact and case-sensitive, so "Success" counts as an error
                    // status.
                    if (response.body().responseStatus.equals("success")){
                        setProfile(response.body());
                    }else {
                        busyIndicator.setVisibility(View.INVISIBLE);
                        DialogHandler.getInstance(UserProfileActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 0);
                    }

                } else {
                    busyIndicator.setVisibility(View.INVISIBLE);
                    DialogHandler.getInstance(UserProfileActivity.this).dialogMessage(response.message(), "اخطار", null, 0);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                busyIndicator.setVisibility(View.INVISIBLE);
                DialogHandler.getInstance(UserProfileActivity.this).dialogMessage(getResources().getString(R.string.network_problem),"اخطار",null,0);
            }
        });
    }

    private void setProfile(ProfileResponseModel body) {
        // The profile is kept in a static field as well, so other screens can read it without a
        // new request.
        QuanorenApplication.currentUserProfile = body.profile;
        //fill views
        txtName.setText(body.profile.name);
        txtFamily.setText(body.profile.familyName);
        txtEmail.setText(body.profile.email);
        txtBirthDate.setText(body.profile.birthDate);
        txtPhoneNumber.setText(body.profile.userName);
        txtState.setText(body.profile.provinceName);
        txtCity.setText(body.profile.cityName);
        txtNationalCode.setText(body.profile.nationalCode);
        //save profile data
        PreferencesHelper.getInstance().updateLatestProfileData(body.profile);

        // A null, blank or literal "null" URL, in any letter case and with surrounding spaces
        // ignored, gets the default image. For example, " NULL " trims and lowercases to "null"
        // and is skipped.
        if (body.profile.avatarURL != null && !body.profile.avatarURL.trim().equals("") && !body.profile.avatarURL.trim().toLowerCase().equals("null")) {
            // The target is assigned to avatarTarget inside the call, so the screen holds it while
            // Picasso keeps only a weak reference.
            Picasso.with(QuanorenApplication.mContext).load(body.profile.avatarURL).into(avatarTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imgUserProfile.setImageBitmap(bitmap);
                    busyIndicator.setVisibility(View.GONE);
                    // Writing the file lets getImage show this avatar on later resumes, even
                    // without a network.
                    saveImageFile(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    imgUserProfile.setImageResource(R.drawable.user_image);
                    busyIndicator.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        } else {
            busyIndicator.setVisibility(View.INVISIBLE);
            imgUserProfile.setImageResource(R.drawable.user_image);
        }
    }
    /**
     * Returns the path whether or not the write succeeded; an IOException is only printed.
     */
    private String saveImageFile(Bitmap bitmap) {
        File file = new File(getFilename("profile_image.jpg"));
        try {
            FileOutputStream out = new FileOutputStream(file.getPath());
            // The bitmap is written as PNG, where the quality of 100 has no effect because PNG is
            // lossless. The name ends in .jpg, but BitmapFactory detects the format from the
            // file's content.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * Builds a path inside the app's external storage folder, creating the folder if needed.
     */
    private String getFilename(String mediaName) {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "quanoren");
        if (!file.exists()) {
            file.mkdirs();
        }

        // For "profile_image.jpg" this gives <external root>/quanoren/profile_image.jpg, the file
        // getImage reads.
        return file.getAbsolutePath() + "/" + mediaName;
    }

    @Override
    public void OnDialogConfirmCancelChangeListener(int kind) {
        // Kind 0 forwards to a click on imgEditProfile, a view this class does not declare; other
        // kinds are ignored.
        if (kind==0){
            //click edit button
            imgEditProfile.callOnClick();
        }
    }

    @Override
    public void onConfiramationDialogOK() {//retry after connection error
        // Retrying checks the network again. If it is still down, the same dialog comes back, so
        // the user loops until connected or cancels.
        if (QuanorenApplication.isNetworkAvailable()) {
            getUserProfile();
        } else {
            DialogHandler.getInstance(this).showDoubleButtonConfirmation("اخطار", //title
                    "لطفا اتصال خود به اینترنت را بررسی کنید.", //message
                    "تلاش مجدد",//ok button text
                    "لغو",//cancel button text
                    this);
        }
    }

    @Override
    public void onConfirmationDialogCancel() {

    }
}
