package ir.quanoren.quanorenApp.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

import java.io.File;
import java.io.IOException;


public class CaptureImageActivity extends FragmentActivity {


    /**
     * Request codes must stay distinct so onActivityResult can tell which launched activity
     * answered. RESULT_ERROR is a result code sent back to the caller, not a request code.
     */
    private static final int REQUEST_CAMERA = 1001; // image capture request code
    private static final int RESULT_ERROR = 1; // an error occured result code
    private static final int REQUEST_GALLERY = 1002; // get from gallery request code
    private static final int REQUEST_CROP = 1003; // image crop request code

    private int cropAspectX = 1;
    private int cropAspectY = 1;
    private int cropOutputX = 512;
    private int cropOutputY = 512;


    private boolean useCrop = true;
    private Uri imageToUploadUri; // the uri of image to upload.
    private Uri cropProfileUri; // uri of cropped image.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture_image);

        // Dialogs built through QuanorenApplication.mContext are shown on this activity.
        QuanorenApplication.mContext = this;
        Intent data = getIntent();
        // Each extra falls back to the field's current value when absent. The defaults are
        // cropping on, a 1:1 aspect and a 512x512 output.
        useCrop = data.getBooleanExtra("useCrop", useCrop);
        cropAspectX = data.getIntExtra("cropAspectX", cropAspectX);
        cropAspectY = data.getIntExtra("cropAspectY", cropAspectY);
        cropOutputX = data.getIntExtra("cropOutputX", cropOutputX);
        cropOutputY = data.getIntExtra("cropOutputY", cropOutputY);

        ImageView imgClose = (ImageView) findViewById(R.id.btn_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnCanceled();
            }
        });

        // __[ listener for camera button ]______________________________________________________
        DPTextView btnCamera = (DPTextView) findViewById(R.id.btn_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Cleared so that a crop result can only return the file made by the crop started
                // after this capture, never one left over from an earlier pick.
                cropProfileUri = null;
                //
                // start intent for getting a pic from camera
                //
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Asks the camera for the photo in the output file rather than as a bitmap in the
                // result intent.
                cameraIntent.putExtra("return-data", false);

                File newfile;
                try {
                    // The random number is added to the prefix, and createTempFile adds its own
                    // unique suffix. The file sits in the external cache dir so the camera app can
                    // write the full-size photo there.
                    newfile = File.createTempFile("temp-photo" + Double.toString(Math.random()), ".jpg", getExternalCacheDir());
                    imageToUploadUri = Uri.fromFile(newfile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);

                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } catch (IOException e) {
                    e.printStackTrace();

                    DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("مشکل در سیستم فایلی", "خطا", null, 0);
                }
            }
        });

        // __[ listener for gallery button ]_____________________________________________________
        DPTextView btnGallery = (DPTextView) findViewById(R.id.btn_gallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //
                // start intent for getting a pic from gallery
                //
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // start the picker activity
                startActivityForResult(photoPickerIntent, REQUEST_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {

            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) { // all is well, do crop.

                    // The camera returns no uri of its own here, so the uri kept before launch is
                    // used. It is set only if the temp file was created.
                    if (imageToUploadUri != null) {

                        if (useCrop)
                            performCrop(imageToUploadUri);
                        else
                            returnResult(imageToUploadUri);
                    } else {

                        DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("در دریافت تصویر مشکلی پیش آمده است.", "خطا", null, 0);
                        }
                    }
                    break;


                case REQUEST_GALLERY:
                    if (resultCode == RESULT_OK) { // all is well, do crop
                     // The picker returns the chosen image's content uri as the intent data. That
                     // uri is cropped or returned as it is, with no copy made.
                     Uri uri = imageReturnedIntent.getData();

                        if (useCrop)
                            performCrop(uri);
                        else
                            returnResult(uri);
                    }
                    break;

                case REQUEST_CROP:
                    if (resultCode == RESULT_OK) { // all is well, do cut!!
                        // The crop app writes into cropProfileUri. If it is null, nothing is
                        // returned and the activity stays open.
                        if (cropProfileUri != null) {
                            // returning uri
                            returnResult(cropProfileUri);
                        }
                    }
                    break;
            }

    }

    /**
     * The caller reads the picked or cropped image from the "imageUri" extra.
     */
    private void returnResult(Uri imageUri) {

        Intent returnIntent = new Intent();
        // return uri
        returnIntent.putExtra("imageUri", imageUri);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void returnCanceled() {

        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * The caller gets result code 1 with the message in the "error" extra.
     */
    private void returnError(String errorMessage) {

        Intent returnIntent = new Intent();
        // error message as extra
        returnIntent.putExtra("error", errorMessage);
        // return Activity RESULT - ERROR
        setResult(RESULT_ERROR, returnIntent);
        finish();
    }

    //
    // crop the take/pick photo from camera or gallery
    //
    private void performCrop(Uri picUri) {
        // take care of exceptions
        try {

            // call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", cropAspectX);
            cropIntent.putExtra("aspectY", cropAspectY);

            // indicate output X and Y
            cropIntent.putExtra("outputX", cropOutputX);
            // Aspect and output size should agree. For example, an aspect of 4:3 fits an output of
            // 640x480.
            cropIntent.putExtra("outputY", cropOutputY);

            File file;
            // If this throws IOException, no crop starts and cropProfileUri keeps its previous
            // value.
            file = File.createTempFile("crop-photo-temp-" + Double.toString(Math.random()), ".jpg", getExternalCacheDir());

            cropProfileUri = Uri.fromFile(file);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropProfileUri);
            // start the activity - we handle returning in onActivityResult

            startActivityForResult(cropIntent, REQUEST_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            // The activity stays open after a failed crop, so the user can pick another source.
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();

        } catch (OutOfMemoryError e) {
            System.out.println("out of memory");
        } catch (IOException e) {
            e.printStackTrace();
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("مشکل در سیستم فایلی", "خطا", null, 0);
        } catch (Exception e) {
            Log.e("error",
                    "performCrop: ", e);
        }

    }


}
