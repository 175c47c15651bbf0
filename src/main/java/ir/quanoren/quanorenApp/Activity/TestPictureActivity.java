/*
 * Opens CaptureImageActivity as soon as the screen is created and keeps the picture it returns as
 * a File. onCreate starts it with request code 1006. onActivityResult reads the "imageUri" extra
 * from the reply and loads it through MediaStore. If that load succeeds, it stores a File built
 * from the Uri's path in attachment. An IOException from loading is printed and leaves attachment
 * unchanged.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import ir.quanoren.quanorenApp.R;

import java.io.File;
import java.io.IOException;

public class TestPictureActivity extends MainActivity {


    /**
     * Stays null until a result with RESULT_OK and a readable imageUri arrives; each later success
     * replaces it.
     */
    private File attachment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_picture);
        Intent intent = new Intent(this, CaptureImageActivity.class);
        // The code 1006 is matched in onActivityResult below, together with 1005.
        startActivityForResult(intent, 1006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Codes 1004, 1005 and this screen's own 1006 are handled, and all take the same steps.
        switch (requestCode) {
            case 1004:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = (Uri) imageReturnedIntent.getExtras().get("imageUri");
                    if (selectedImage != null) {
                        try {
                            // The bitmap itself is not stored; if loading throws IOException, the
                            // next line is skipped and attachment keeps its old value.
                            MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                            attachment = new File(selectedImage.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1005:
            case 1006:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = (Uri) imageReturnedIntent.getExtras().get("imageUri");
                    if (selectedImage != null) {
                        try {
                            MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                            attachment = new File(selectedImage.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

}
