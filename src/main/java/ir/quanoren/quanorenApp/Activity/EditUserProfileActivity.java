/*
 * Lets the user view and change their profile and avatar. onCreate fills the fields from
 * QuanorenApplication.currentUserProfile and wires the row highlights, the date and location
 * pickers and submit. Province and city lists come from two Retrofit calls, and picks return
 * through onLocationSelected into currentProvince and currentCity; these take precedence over the
 * ids stored as view tags. A new avatar returns from CaptureImageActivity in onActivityResult, is
 * saved to external storage and uploaded at once, separately from the profile update. editProfile
 * replaces the in-memory profile and the preferences copy only after the server reports success.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BaseRequestModel;
import ir.quanoren.quanorenApp.Model.BaseResponseModel;
import ir.quanoren.quanorenApp.Model.LocationItemModel;
import ir.quanoren.quanorenApp.Model.LocationRequestModel;
import ir.quanoren.quanorenApp.Model.LocationsListResponseModel;
import ir.quanoren.quanorenApp.Model.ProfileModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DPTextViewNumber;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.persioncalendar.PersianCalendar;
import ir.quanoren.quanorenApp.ui.persioncalendar.PersianDatePicker;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for editing the profile held in QuanorenApplication.currentUserProfile. It is also the
 * confirm/cancel listener for the national code warning dialog, and the target of the location
 * picker dialogs through onLocationSelected.
 */
public class EditUserProfileActivity extends MainActivity implements DialogHandler.setOnDialogConfirmCancelChangeListener {

    /**
     * Three spinners, each shown by one kind of call: this one for the avatar download and upload,
     * the state one for the province fetch and the city one for the city fetch. Each network
     * callback hides its own spinner on both response and failure.
     */
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;
    @BindView(R.id.avloadingIndicatorView_state)
    AVLoadingIndicatorView busyIndicatorState;
    @BindView(R.id.avloadingIndicatorView_city)
    AVLoadingIndicatorView busyIndicatorCity;


    /**
     * The eight row layouts are highlighted one at a time. Each focus or click handler below sets
     * back_enable on its own row and back_disable on the other seven.
     */
    @BindView(R.id.user_profile_ly_family)
    LinearLayout lyFamily;

    @BindView(R.id.user_profile_ly_user_name)
    LinearLayout lyUserName;

    @BindView(R.id.user_profile_ly_mobile)
    LinearLayout lyMobile;

    @BindView(R.id.user_profile_ly_email)
    LinearLayout lyEmail;

    @BindView(R.id.user_profile_ly_state)
    LinearLayout lyState;

    @BindView(R.id.user_profile_ly_city)
    LinearLayout lyCity;

    @BindView(R.id.user_profile_ly_national_code)
    LinearLayout lyNationalCode;

    @BindView(R.id.user_profile_ly_birth_date)
    LinearLayout lyBirthDate;

    @BindView(R.id.user_profile_edit_family)
    DPEditText editFamily;

    @BindView(R.id.user_profile_edit_user_name)
    DPEditText editName;

    @BindView(R.id.user_profile_edit_national_code)
    DpEditTextNumber editNationalCode;

    @BindView(R.id.user_profile_edit_birth_date)
    DPTextViewNumber editBirthDate;


    @BindView(R.id.user_profile_edit_email)
    DPEditText editEmail;

    /**
     * Shows the profile's userName, and editProfile sends this text back as userName.
     */
    @BindView(R.id.user_profile_edit_phone_number)
    DPTextView editPhonerNumber;

    /**
     * editState and editCity also carry the stored province and city ids as view tags, set in
     * onCreate and read by editProfile.
     */
    @BindView(R.id.user_profile_edit_state)
    DPTextView editState;

    @BindView(R.id.user_profile_edit_city)
    DPTextView editCity;

    @BindView(R.id.profile_img_user)
    CircleImageView profileImgUser;
    /**
     * One Retrofit service, built with the activity, is used by all four network calls in this
     * class.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();
    @BindView(R.id.btn_edit_profile_commit)
    RippleView rippleBtnSubmit;

    private Uri imageToUploadUri;

    /**
     * The file that uploadPhoto sends. onActivityResult sets it from the returned image URI's path
     * before calling uploadPhoto.
     */
    private File attachment = null;

    /**
     * An empty list means the list is not loaded, so a row tap fetches instead of opening the
     * picker. _allCities is cleared when provinces load and replaced on each city fetch.
     */
    private ArrayList<LocationItemModel> _allProvinces = new ArrayList<>();
    private ArrayList<LocationItemModel> _allCities = new ArrayList<>();

    /**
     * Picks made in this session. While null, editProfile falls back to the ids in the view tags.
     */
    private LocationItemModel currentProvince = null;
    private LocationItemModel currentCity = null;


    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen on return whenever the app-wide exit flag is set.
        if (QuanorenApplication.isExit)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("EditUser", "onDestroy: ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it. A
        // missing id would fail here.
        setContentView(R.layout.activity_edit_user_profile);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.edit_profile);
        hideBottomMenu();
        // None of these focus listeners read hasFocus, so each one runs on both gaining and losing
        // focus. The row whose view reported last stays highlighted.
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_enable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });
        editFamily.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lyFamily.setBackgroundResource(R.drawable.back_enable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });

        editPhonerNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_enable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);

            }
        });

        editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_enable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });

        editNationalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_enable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
            }
        });

        // The birth date is a text view, so a row click opens the date picker rather than a focus
        // change.
        lyBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_enable);
                lyNationalCode.setBackgroundResource(R.drawable.back_disable);


                // showDialogBirthDate throws before the dialog shows when the text has fewer than
                // three "/"-separated parts; for example, "1370" fails at the split index. The
                // retry with "" then opens the picker at its default date.
                try {
                    showDialogBirthDate(editBirthDate.getText().toString().trim());
                } catch (Exception e) {
                    showDialogBirthDate("");

                }
            }
        });

        lyState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without loaded provinces, the row is not highlighted. The list is fetched with
                // preOpen true, so the picker opens when the list arrives.
                if (_allProvinces.size() > 0) {
                    lyFamily.setBackgroundResource(R.drawable.back_disable);
                    lyUserName.setBackgroundResource(R.drawable.back_disable);
                    lyMobile.setBackgroundResource(R.drawable.back_disable);
                    lyEmail.setBackgroundResource(R.drawable.back_disable);
                    lyState.setBackgroundResource(R.drawable.back_enable);
                    lyCity.setBackgroundResource(R.drawable.back_disable);
                    lyBirthDate.setBackgroundResource(R.drawable.back_disable);
                    lyNationalCode.setBackgroundResource(R.drawable.back_disable);

                    // Picks come back through onLocationSelected, since this activity is passed as
                    // the listener.
                    DialogHandler.getInstance(QuanorenApplication.mContext).showLocationItemPickerDialog("لیست استان ها", _allProvinces, EditUserProfileActivity.this);
                } else
                    getAllProvinces(true);

            }
        });

        lyCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the state row: an empty city list triggers a fetch that opens the picker
                // on arrival.
                if (_allCities.size() > 0) {
                    lyFamily.setBackgroundResource(R.drawable.back_disable);
                    lyUserName.setBackgroundResource(R.drawable.back_disable);
                    lyMobile.setBackgroundResource(R.drawable.back_disable);
                    lyEmail.setBackgroundResource(R.drawable.back_disable);
                    lyState.setBackgroundResource(R.drawable.back_disable);
                    lyCity.setBackgroundResource(R.drawable.back_enable);
                    lyBirthDate.setBackgroundResource(R.drawable.back_disable);
                    lyNationalCode.setBackgroundResource(R.drawable.back_disable);
                    DialogHandler.getInstance(QuanorenApplication.mContext).showLocationItemPickerDialog("لیست شهر ها", _allCities, EditUserProfileActivity.this);
                } else {
                    // A province picked in this session takes precedence over the stored
                    // profile's province. If neither exists, the tap does nothing.
                    if (currentProvince != null)
                        getAllCitiesByProvinceId(currentProvince.locationId, true);
                    else if (QuanorenApplication.currentUserProfile != null && QuanorenApplication.currentUserProfile.provinceId != null && !QuanorenApplication.currentUserProfile.provinceId.equals(""))
                        getAllCitiesByProvinceId(QuanorenApplication.currentUserProfile.provinceId, true);
                }
            }
        });

        lyNationalCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyFamily.setBackgroundResource(R.drawable.back_disable);
                lyUserName.setBackgroundResource(R.drawable.back_disable);
                lyMobile.setBackgroundResource(R.drawable.back_disable);
                lyEmail.setBackgroundResource(R.drawable.back_disable);
                lyState.setBackgroundResource(R.drawable.back_disable);
                lyCity.setBackgroundResource(R.drawable.back_disable);
                lyBirthDate.setBackgroundResource(R.drawable.back_disable);
                lyNationalCode.setBackgroundResource(R.drawable.back_enable);
            }
        });

        rippleBtnSubmit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // While the national code is still editable (it was empty at load), submit first
                // shows a kind-3 confirmation dialog. Its callback,
                // OnDialogConfirmCancelChangeListener, runs editProfile. Once a code is stored,
                // the field is disabled and submit goes straight to editProfile.
                if (editNationalCode.isEnabled()) {
                    DialogHandler.getInstance(EditUserProfileActivity.this).dialog("توجه", getResources().getString(R.string.national_code_msg),
                            "ادامه", "لغو", 3, EditUserProfileActivity.this);
                } else
                    editProfile();
            }
        });
        // With no loaded profile, a blank one is created whose userName is
        // QuanorenApplication.mySimNumber. The field fills below can then read it without null
        // checks.
        if (QuanorenApplication.currentUserProfile == null) {
            QuanorenApplication.currentUserProfile = new ProfileModel();
            QuanorenApplication.currentUserProfile.userName = QuanorenApplication.mySimNumber;
        }

        profileImgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1005 is handled in onActivityResult.
                Intent takePicture = new Intent(EditUserProfileActivity.this, CaptureImageActivity.class);
                EditUserProfileActivity.this.startActivityForResult(takePicture, 1005);
            }
        });


        editName.setText(QuanorenApplication.currentUserProfile.name);
        editFamily.setText(QuanorenApplication.currentUserProfile.familyName);
        editBirthDate.setText(QuanorenApplication.currentUserProfile.birthDate);
        editEmail.setText(QuanorenApplication.currentUserProfile.email);
        editPhonerNumber.setText(QuanorenApplication.currentUserProfile.userName);
        editNationalCode.setText(QuanorenApplication.currentUserProfile.nationalCode);
        // The national code can be edited only when it was empty at load. A stored "123" disables
        // the field, and an empty one enables it.
        editNationalCode.setEnabled(editNationalCode.getText().toString().equals(""));
        editState.setText(QuanorenApplication.currentUserProfile.provinceName);
        // editProfile sends these tags when no province or city was picked in this session; a
        // missing (null) id is sent empty.
        editState.setTag(QuanorenApplication.currentUserProfile.provinceId);
        editCity.setText(QuanorenApplication.currentUserProfile.cityName);
        editCity.setTag(QuanorenApplication.currentUserProfile.cityId);

        // The avatar is chosen in this order: a bitmap kept in memory from an earlier pick, then
        // avatarURL through Picasso, then the default image. The URL is skipped when it is blank
        // or the literal "null" (trimmed, any case).
        if (QuanorenApplication.currentUserProfile.bitmapAvatar != null) {
            profileImgUser.setImageBitmap(QuanorenApplication.currentUserProfile.bitmapAvatar);
        } else if (QuanorenApplication.currentUserProfile.avatarURL != null && !QuanorenApplication.currentUserProfile.avatarURL.trim().equals("") && !QuanorenApplication.currentUserProfile.avatarURL.trim().toLowerCase().equals("null")) {
            busyIndicator.setVisibility(View.VISIBLE);
            // The download shows busyIndicator. Both outcomes hide it, and an error falls back to
            // the default image.
            Picasso.with(QuanorenApplication.mContext).load(QuanorenApplication.currentUserProfile.avatarURL).into(profileImgUser, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    busyIndicator.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    busyIndicator.setVisibility(View.INVISIBLE);
                    profileImgUser.setImageResource(R.drawable.user_image);
                }
            });
        } else
            profileImgUser.setImageResource(R.drawable.user_image);
        // Provinces are fetched up front, without opening the picker, only when the profile has no
        // province id. Otherwise the list waits for the first tap on the state row, which fetches
        // with preOpen true.
        if (QuanorenApplication.currentUserProfile != null && QuanorenApplication.currentUserProfile.provinceId != null && !QuanorenApplication.currentUserProfile.provinceId.equals(""))
            ;
        else
            getAllProvinces(false);

    }

    /**
     * Replaces the city list for the given province and makes its first city the current one, shown
     * in the field. With preOpen set, the picker opens as soon as the list arrives.
     */
    private void getAllCitiesByProvinceId(String pId, final boolean preOpen) {
        busyIndicatorCity.setVisibility(View.VISIBLE);
        // The request carries only the province id.
        final Call<LocationsListResponseModel> call = retroInterface.getAllCities(new LocationRequestModel(pId));
        call.enqueue(new Callback<LocationsListResponseModel>() {
            @Override
            public void onResponse(Call<LocationsListResponseModel> call, Response<LocationsListResponseModel> response) {
                busyIndicatorCity.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    // A non-"success" status shows the server's responseMessage in a kind-3 error
                    // dialog. A non-2xx response shows a fixed message.
                    if (response.body().responseStatus.equals("success")) {
                        // The list object itself is replaced, not refilled.
                        _allCities = response.body().locations;
                        // The first city becomes current at once, so editProfile sends it even if
                        // the city picker is never opened. After picking a province whose list
                        // starts with city A, submitting right away sends A's id.
                        editCity.setText(_allCities.get(0).locationName);
                        currentCity = _allCities.get(0);
                        // Marking each item as a city makes picks from this list take the city
                        // branch of onLocationSelected. Province items are not marked here.
                        for (LocationItemModel item : _allCities) {
                            item.isCity = true;
                        }
                        if (preOpen)
                            DialogHandler.getInstance(QuanorenApplication.mContext).showLocationItemPickerDialog("لیست شهر ها", _allCities, EditUserProfileActivity.this);

                    } else
                        DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(response.body().responseMessage, "خطا", EditUserProfileActivity.this, 3);
                } else
                    DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage("خطایی سمت سرور", "خطا", EditUserProfileActivity.this, 3);
            }

            @Override
            public void onFailure(Call<LocationsListResponseModel> call, Throwable t) {
                busyIndicatorCity.setVisibility(View.INVISIBLE);
                DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", EditUserProfileActivity.this, 3);
            }
        });
    }

    private void getAllProvinces(final boolean preOpen) {
        busyIndicatorState.setVisibility(View.VISIBLE);
        // The province request carries only the API token.
        final Call<LocationsListResponseModel> call = retroInterface.getAllProvinces(new BaseRequestModel(QuanorenApplication.apiToken));
        call.enqueue(new Callback<LocationsListResponseModel>() {
            @Override
            public void onResponse(Call<LocationsListResponseModel> call, Response<LocationsListResponseModel> response) {
                busyIndicatorState.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        _allProvinces = response.body().locations;
                        // Clearing the cities forces the next city tap to refetch. The shown city
                        // and currentCity are left as they were.
                        _allCities.clear();
                        if (preOpen)
                            DialogHandler.getInstance(QuanorenApplication.mContext).showLocationItemPickerDialog("لیست استان ها", _allProvinces, EditUserProfileActivity.this);

                    } else
                        DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(response.body().responseMessage, "خطا", EditUserProfileActivity.this, 3);
                } else
                    DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(response.message(), "خطا", EditUserProfileActivity.this, 3);
            }

            @Override
            public void onFailure(Call<LocationsListResponseModel> call, Throwable t) {
                busyIndicatorState.setVisibility(View.INVISIBLE);
                DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", EditUserProfileActivity.this, 3);
            }
        });
    }

    /**
     * Builds a dialog on QuanorenApplication.mContext. Its camera option starts
     * CaptureImageActivity with request code 1004 and closes the dialog. The result is handled in
     * onActivityResult, just like the 1005 result from the avatar tap.
     */
    private void showDialogEditAvatar() {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_avatar);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        RippleView rippleCamera = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_camera);
        RippleView rippleGallery = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_gallery);
        rippleCamera.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent takePicture = new Intent(EditUserProfileActivity.this, CaptureImageActivity.class);
                startActivityForResult(takePicture, 1004);
                dialog.dismiss();
            }
        });
        rippleGallery.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Set by deleteFile to the saved profile image path. performCrop builds its output URI from
     * it.
     */
    File file;

    /**
     * Tries up to three deletes, stopping once the file is gone: the plain path, then the
     * canonical path, then Context.deleteFile with only the file name, which looks in the app's
     * private files directory. Exceptions are only logged.
     */
    private void deleteFile() {
        file = new File(Environment.getExternalStorageDirectory(), "/quanoren/" + "profile_image.jpg");
        file.delete();
        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
                if (file.exists()) {
                    getApplicationContext().deleteFile(file.getName());

                }
            } catch (Exception e) {
                Log.d("Camera Error", "onComplete: " + e.toString());
            }

        }
    }

    /**
     * Overwrites /quanoren/profile_image.jpg on external storage as a JPEG at quality 90, then adds
     * a copy to the MediaStore image collection. Any failure is only printed, and callers carry on
     * to the upload either way.
     */
    void saveImage(Bitmap bitmap) {
        OutputStream fOut = null;

        try {
            String path = Environment.getExternalStorageDirectory().toString();

            File dirs = new File(path + "/quanoren/");
            // Creates the folder on first use. When the folder already exists, mkdirs returns
            // false, which is ignored.
            dirs.mkdirs();
            File file = new File(path + "/quanoren/profile_image.jpg");
            fOut = new FileOutputStream(file);


            // JPEG quality runs from 0 to 100, so 90 keeps most detail at a moderate size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(),
                    file.getName());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers a compress or flush that threw before the close above.
            try {
                if (fOut != null) fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assumes the query returns a cursor with at least one row and a DATA column. The cursor is
     * closed before the path is returned.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);


        // Both codes come from CaptureImageActivity with the picked image's URI in the "imageUri"
        // extra. Their handling differs only in when bitmapAvatar is set. Other request codes fall
        // through the switch untouched.
        switch (requestCode) {
            case 1004:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = (Uri) imageReturnedIntent.getExtras().get("imageUri");
                    if (selectedImage != null) {
                        try {
                            // Decodes the full image. An IOException skips the display, the save
                            // and the upload together.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                            // uploadPhoto sends the file at this URI path, not the copy that
                            // saveImage writes.
                            attachment = new File(selectedImage.getPath());
                            profileImgUser.setImageBitmap(bitmap);
                            // Storing the bitmap on the profile lets onCreate show it when the
                            // screen reopens. It also lets editProfile carry it over to the
                            // replacement profile.
                            QuanorenApplication.currentUserProfile.bitmapAvatar = bitmap;

                            // The save runs before the upload, but the upload does not depend on
                            // the save succeeding.
                            saveImage(bitmap);

                            uploadPhoto();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1005:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = (Uri) imageReturnedIntent.getExtras().get("imageUri");
                    if (selectedImage != null) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                            attachment = new File(selectedImage.getPath());
                            profileImgUser.setImageBitmap(bitmap);

                            saveImage(bitmap);

                            QuanorenApplication.currentUserProfile.bitmapAvatar = bitmap;
                            uploadPhoto();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
        }
    }

    private Uri cropProfileUri;

    /**
     * Asks a crop activity for a 1:1 crop scaled to 512×512, written to cropProfileUri, with
     * request code 1003. A device without a crop activity shows a toast, and other failures are
     * logged.
     */
    private void performCrop(Uri picUri) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 512);
            cropIntent.putExtra("outputY", 512);
            // The output location comes from the file field, which deleteFile sets.
            cropProfileUri = Uri.fromFile(file);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropProfileUri);
            startActivityForResult(cropIntent, 1003);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (OutOfMemoryError oom) {
            System.out.println("out of memoryyy");
        } catch (Exception e) {
            Log.e("Error for Cropping", "performCrop: " + e.toString());
        }
    }

    private void uploadPhoto() {
        busyIndicator.setVisibility(View.VISIBLE);
        RequestBody fbody = RequestBody.create(MediaType.parse("image/*"), attachment);
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), QuanorenApplication.apiToken);
        final Call<BaseResponseModel> call = retroInterface.uploadPhoto(fbody, token);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                busyIndicator.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    // Only a "success" status shows the success dialog. Any other status shows a
                    // fixed error, whatever the server's message.
                    if (response.body().responseStatus.equals("success")) {
                        DialogHandler.getInstance(QuanorenApplication.mContext).showSuccess("تصویر پروفایل با موفقیت تغییر یافت", EditUserProfileActivity.this);
                    } else
                        DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage("خطا در ثبت تصویر پروفایل", "خطا", EditUserProfileActivity.this, 3);
                } else {
                    DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(response.message(), "خطا", EditUserProfileActivity.this, 3);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                busyIndicator.setVisibility(View.INVISIBLE);
                DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", EditUserProfileActivity.this, 3);
            }
        });
    }
    /**
     * Builds a fresh ProfileModel from the current field values, with no avatar fields, and sends
     * it. No spinner is shown during this call.
     */
    private void editProfile() {
        String name = editName.getText().toString();
        String family = editFamily.getText().toString();
        String email = editEmail.getText().toString();
        String mobile = editPhonerNumber.getText().toString();
        String birthdate = editBirthDate.getText().toString();
        String city;
        // A session pick wins, then the tag, then "". With a stored cityId "12" and no pick, "12"
        // is sent. After a new province is picked, the first city of its list is sent instead.
        if (currentCity == null)
            city = editCity.getTag() == null ? "" : editCity.getTag().toString();
        else city = currentCity.locationId;
        String provinceId;
        if (currentProvince == null)
            provinceId = editState.getTag() == null ? "" : editState.getTag().toString();
        else
            provinceId = currentProvince.locationId;
        String nationalCode = editNationalCode.getText().toString();
        boolean valid = true;
        if (valid) {
            final ProfileModel profile = new ProfileModel();

            profile.name = name;
            profile.familyName = family;
            profile.email = email;
            profile.userName = mobile;
            profile.birthDate = birthdate;
            profile.cityId = city;
            profile.provinceId = provinceId;
            profile.nationalCode = nationalCode;
            // Names come from the displayed text. onLocationSelected and the city fetch keep that
            // text in step with currentProvince and currentCity.
            profile.provinceName = editState.getText().toString();
            profile.cityName = editCity.getText().toString();
            final Call<BaseResponseModel> call = retroInterface.updateProfileOfUser(profile);
            call.enqueue(new Callback<BaseResponseModel>() {
                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {

                    if (response.isSuccessful()) {
                        // A non-"success" status shows the server's message. A non-2xx response
                        // shows a fixed message, and a network failure shows the network_problem
                        // string.
                        if (response.body().responseStatus.equals("success")) {
                            DialogHandler.getInstance(EditUserProfileActivity.this).showSuccess("پروفایل شما ویرایش شد", EditUserProfileActivity.this);
                            // The local copy and the in-memory profile are replaced only on server
                            // success. The avatar is kept from the profile being replaced.
                            PreferencesHelper.getInstance().updateLatestProfileData(profile);
                            profile.avatarURL = QuanorenApplication.currentUserProfile.avatarURL;
                            profile.bitmapAvatar = QuanorenApplication.currentUserProfile.bitmapAvatar;
                            QuanorenApplication.currentUserProfile = profile;
                        } else
                            DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(response.body().responseMessage, "خطا", EditUserProfileActivity.this, 3);
                    } else
                        DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage("خطا در ثبت اطلاعات", "خطا", EditUserProfileActivity.this, 3);
                }

                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    DialogHandler.getInstance(EditUserProfileActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", EditUserProfileActivity.this, 3);
                }
            });
        }
    }

    @Override
    public void onSuccessDialogDismissed() {

    }


    /**
     * currentDate is expected as year/month/day in the Persian calendar, matching what this dialog
     * writes. The field changes only when the dialog is dismissed.
     */
    public void showDialogBirthDate(String currentDate) {


        // A one-element array lets the anonymous listeners update the pick. It stays "" until the
        // picker's date changes.
        final String[] datePicked = {""};
        final Dialog dialog = new Dialog(EditUserProfileActivity.this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        DPTextView txtConfirmation = (DPTextView) dialog.findViewById(R.id.dialog_txt_confirmation);
        DPTextView txtCancel = (DPTextView) dialog.findViewById(R.id.dialog_txt_cancel);

        // Confirm only dismisses, and the dismiss listener writes the date.
        txtConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before the dismiss stops the dismiss listener from writing. The back
                // button or an outside tap dismisses without clearing, so either one keeps the
                // last picked date.
                datePicked[0] = "";
                dialog.dismiss();
            }
        });

        PersianDatePicker datePicker = (PersianDatePicker) dialog.findViewById(R.id.profile_edit_date_picker);
        try {
            if (!currentDate.equals("")) {
                PersianCalendar pc = new PersianCalendar();
                // "1370/05/09" splits into 1370, 5 and 9. A non-numeric part throws
                // NumberFormatException, which is swallowed, and the picker keeps its default
                // date.
                pc.setPersianDate(Integer.parseInt(currentDate.split("/")[0]), Integer.parseInt(currentDate.split("/")[1]), Integer.parseInt(currentDate.split("/")[2]));
                datePicker.setDisplayPersianDate(pc);
            }
        } catch (NumberFormatException e) {

        }

        datePicker.setOnDateChangedListener(new PersianDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(int newYear, int newMonth, int newDay) {
                String yearStringRaw = String.valueOf(newYear);
                String yearStr = SharedSpace.number2latin(yearStringRaw);
                String monthStringRaw = String.valueOf(newMonth);
                // Month and day are padded to two digits. Year 1370, month 5 and day 9 become
                // "1370/05/09" before each part goes through SharedSpace.number2latin, the same
                // shape that the parse above reads back.
                if (monthStringRaw.length() == 1)
                    monthStringRaw = "0" + monthStringRaw;
                String monthStr = SharedSpace.number2latin(monthStringRaw);

                String dayStringRaw = String.valueOf(newDay);

                if (dayStringRaw.length() == 1)
                    dayStringRaw = "0" + dayStringRaw;
                String dayStr = SharedSpace.number2latin(dayStringRaw);

                datePicked[0] = yearStr + "/" + monthStr + "/" + dayStr;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty value means the date never changed or cancel was pressed, so the field
                // is left as it was.
                if (!datePicked[0].equals(""))
                    editBirthDate.setText(datePicked[0]);
            }
        });
        dialog.show();
    }

    /**
     * Called by the picker dialog for both lists. Picking the province that is already current
     * changes nothing. A new province clears the city and fetches its cities without opening the
     * picker. When those cities arrive, the first city becomes the current one.
     */
    public void onLocationSelected(LocationItemModel model) {
        // isCity is set only on items from getAllCitiesByProvinceId's loop.
        if (model.isCity) {
            editCity.setText(model.locationName);
            currentCity = model;
        } else {
            // Compares by locationId. currentProvince starts null even when the stored profile has
            // a province, so picking that same province first still clears the city and refetches.
            if (currentProvince == null || !currentProvince.locationId.equals(model.locationId)) {
                editState.setText(model.locationName);
                currentProvince = model;
                editCity.setText("");
                currentCity = null;
                getAllCitiesByProvinceId(model.locationId, false);
            }
        }
    }

    /**
     * Called back by the national-code confirmation dialog. kind is not read, so every callback
     * here runs editProfile.
     */
    @Override
    public void OnDialogConfirmCancelChangeListener(int kind) {
        editProfile();
    }

}
