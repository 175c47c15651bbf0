/*
 * Covers the user profile screens: loading and showing the server's profile, editing fields
 * through pickers and dialogs, the national code confirmation, offline behaviour, and replacing
 * the avatar from the gallery or camera. Screens are opened from the main screen through corner
 * and nextActivity. Waits on QuanorenApplication.currentUserProfile tell when a fresh server copy
 * has arrived. The avatar flow runs capture, crop, editor and profile screens in the order the app
 * starts them, writing the files a real gallery, camera or crop app would leave. It then checks
 * that the server serves the cropped file and that the profile ends up showing it.
 */
package ir.quanoren.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.Activity.CaptureImageActivity;
import ir.quanoren.quanorenApp.Activity.EditUserProfileActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.Activity.TestPictureActivity;
import ir.quanoren.quanorenApp.Activity.UserProfileActivity;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    private static final String USER = "09121234567";

    @Test
    public void profileShowsServerDataAndKeepsIt() throws Exception {
        UserProfileActivity profile = openProfile(signIn(USER));
        // The profile loads asynchronously, so the test waits for the name before checking the
        // other fields.
        waitUntil(() -> "علی".equals(text(profile, R.id.user_profile_txt_user_name)));
        assertEquals("رضایی", text(profile, R.id.user_profile_txt_family));
        assertEquals(USER, text(profile, R.id.user_profile_txt_phone_number));
        assertEquals("ali@mail.example", text(profile, R.id.user_profile_txt_email));
        assertEquals("تهران", text(profile, R.id.user_profile_txt_state));
        assertEquals("تهران", text(profile, R.id.user_profile_txt_city));
        assertEquals("0012345678", text(profile, R.id.user_profile_txt_national_code));
        assertEquals("1365/04/12", text(profile, R.id.user_profile_txt_birth_date));
        // The fetched profile is also stored, which lets the offline test show it later.
        assertEquals("علی", PreferencesHelper.getInstance().getLatestProfileData().name);
    }

    @Test
    public void editNewProvinceCityAndBirthDatePersist() throws Exception {
        MainTest main = signIn(USER);
        UserProfileActivity profile = openProfile(main);
        waitUntil(() -> "علی".equals(text(profile, R.id.user_profile_txt_user_name)));
        EditUserProfileActivity edit = openEditor(profile);
        assertEquals("علی", text(edit, R.id.user_profile_edit_user_name));
        // The national code field is locked once the user already has one.
        assertFalse(edit.findViewById(R.id.user_profile_edit_national_code).isEnabled());

        edit.findViewById(R.id.user_profile_ly_state).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The province dialog's second row. Choosing a province puts that province's first city
        // into the city field, and the commit that follows sends that city.
        pick(1); // اصفهان
        waitUntil(() -> "اصفهان".equals(text(edit, R.id.user_profile_edit_city)));
        tap(edit, R.id.btn_edit_profile_commit); // the shown first city is the one sent
        waitForMessage("پروفایل شما ویرایش شد");

        edit.findViewById(R.id.user_profile_ly_city).performClick();
        pick(1); // کاشان
        edit.findViewById(R.id.user_profile_ly_birth_date).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // The year wheel is the date picker's first child view.
        NumberPicker year = (NumberPicker) ((ViewGroup) date.findViewById(R.id.profile_edit_date_picker)).getChildAt(0);
        year.setValue(1368);
        // setValue does not fire the change listener, so the listener is called by hand with the
        // old 1365 and the new 1368, turning 1365/04/12 into 1368/04/12.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 1365, 1368);
        date.findViewById(R.id.dialog_txt_confirmation).performClick();
        // advance(0) runs tasks already posted to the looper without moving the clock.
        advance(0);
        assertEquals("1368/04/12", text(edit, R.id.user_profile_edit_birth_date));
        type(edit, R.id.user_profile_edit_family, "رضوی");
        tap(edit, R.id.btn_edit_profile_commit);
        waitForMessage("پروفایل شما ویرایش شد");
        // Reopening forces a fresh server fetch, so these values show what was saved, not what the
        // editor still holds.
        UserProfileActivity again = reopen(main);
        assertEquals("رضوی", text(again, R.id.user_profile_txt_family));
        assertEquals("اصفهان", text(again, R.id.user_profile_txt_state));
        assertEquals("کاشان", text(again, R.id.user_profile_txt_city));
        assertEquals("1368/04/12", text(again, R.id.user_profile_txt_birth_date));
    }

    @Test
    public void nationalCodeIsConfirmedOnceAndRefusalShown() throws Exception {
        signIn("09901234567");
        // Launching the main screen with activity set to edit_profile makes it forward straight to
        // the editor. For this user the national code field is still editable.
        MainTest main = Robolectric.buildActivity(MainTest.class, new Intent().putExtra("activity", "edit_profile")).setup().get();
        Intent next = nextActivity(main, EditUserProfileActivity.class);
        EditUserProfileActivity edit = Robolectric.buildActivity(EditUserProfileActivity.class, next).setup().get();
        assertTrue(edit.findViewById(R.id.user_profile_edit_national_code).isEnabled());
        type(edit, R.id.user_profile_edit_user_name, "نرگس");
        type(edit, R.id.user_profile_edit_national_code, "12345");
        tap(edit, R.id.btn_edit_profile_commit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A national code change asks for confirmation before sending. The invalid 12345 is then
        // refused with a server message, and a well-formed code goes through.
        assertEquals(edit.getString(R.string.national_code_msg), dialogText(R.id.txt_dlg_description));
        confirm.findViewById(R.id.rv_dlg_ok).performClick();
        advance(500);
        assertFalse(confirm.isShowing());
        waitForMessage("کد ملی وارد شده معتبر نیست");

        type(edit, R.id.user_profile_edit_national_code, "0034567891");
        tap(edit, R.id.btn_edit_profile_commit);
        ShadowDialog.getLatestDialog().findViewById(R.id.rv_dlg_ok).performClick();
        advance(500);
        waitForMessage("پروفایل شما ویرایش شد");
        UserProfileActivity profile = reopen(main);
        assertEquals("0034567891", text(profile, R.id.user_profile_txt_national_code));
        assertEquals("نرگس", text(profile, R.id.user_profile_txt_user_name));
    }

    @Test
    public void offlineProfileShowsKeptDataAndRetries() throws Exception {
        MainTest main = signIn(USER);
        // Loads the server's profile once while online, so there is a stored copy to fall back on.
        reopen(main);
        offline();
        UserProfileActivity profile = openProfile(main);
        assertEquals("علی", text(profile, R.id.user_profile_txt_user_name)); // kept
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("لطفا اتصال خود به اینترنت را بررسی کنید.", dialogText(R.id.txt_avatar_dialog_description));
        // The retry dialog uses the dialog_entry_info_btn_camera id for its button. Pressing it
        // closes this dialog, and the failed retry shows a different one.
        retry.findViewById(R.id.dialog_entry_info_btn_camera).performClick();
        advance(500);
        assertFalse(retry.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(retry, ShadowDialog.getLatestDialog());
        tap(profile, R.id.img_edit_profile);
        // Offline, the edit icon shows the server-problem message and starts no editor.
        assertEquals("ارتباط با سرور دچار مشکل شده است.", dialogText(R.id.txt_dlg_description));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }


    /** The profile seen again, once the server's copy has come. */
    private static UserProfileActivity reopen(MainTest main) throws Exception {
        // Clearing the field first means the wait below ends only when a new fetch has stored a
        // profile.
        QuanorenApplication.currentUserProfile = null;
        UserProfileActivity profile = openProfile(main);
        waitUntil(() -> QuanorenApplication.currentUserProfile != null);
        return profile;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        avatar(capture -> {
            capture.findViewById(R.id.btn_gallery).performClick();
            Intent pickIntent = shadowOf(capture).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
            File picked = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
            // Hands back the PNG as the gallery's result; the capture screen then starts a crop on
            // that same URI.
            shadowOf(capture).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Intent cropIntent = shadowOf(capture).getNextStartedActivity();
            assertEquals(Uri.fromFile(picked), cropIntent.getData());
            return cropIntent;
        });
    }

    @Test
    public void avatarFromCameraIsCroppedUploadedAndShown() throws Exception {
        avatar(capture -> {
            capture.findViewById(R.id.btn_camera).performClick();
            Intent cameraIntent = shadowOf(capture).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraIntent.getAction());
            Uri output = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera gets a content URI to write into, not a file path.
            assertEquals(ContentResolver.SCHEME_CONTENT, output.getScheme());
            // The camera takes its picture into the output it was handed.
            ByteArrayOutputStream taken = new ByteArrayOutputStream();
            // An 8x8 JPEG stands in for the photo the camera would have written to the output URI.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg", taken);
            try (OutputStream out = capture.getContentResolver().openOutputStream(output)) {
                out.write(taken.toByteArray());
            }
            shadowOf(capture).receiveResult(cameraIntent, Activity.RESULT_OK, new Intent());
            Intent cropIntent = shadowOf(capture).getNextStartedActivity();
            // The crop's input file holds exactly the bytes written to the content URI, so the
            // capture screen copied them to a file before cropping.
            assertArrayEquals(taken.toByteArray(), Files.readAllBytes(Paths.get(cropIntent.getData().getPath())));
            return cropIntent;
        });
    }

    /** The screen's source of a picture, played on the capture screen; returns the crop it starts. */
    private interface Source {
        Intent crop(CaptureImageActivity capture) throws Exception;
    }

    /**
     * Profile, editor and capture screen, the picture from the source cropped, uploaded and shown:
     * the server serves the cropped file as the avatar.
     */
    private static void avatar(Source source) throws Exception {
        MainTest main = signIn(USER);
        ActivityController<UserProfileActivity> profileScreen = Robolectric.buildActivity(UserProfileActivity.class,
                corner(main, 6, UserProfileActivity.class)).setup();
        UserProfileActivity profile = profileScreen.get();
        waitUntil(() -> QuanorenApplication.currentUserProfile != null);
        profile.findViewById(R.id.img_edit_profile).performClick();
        ActivityController<EditUserProfileActivity> editor = Robolectric.buildActivity(EditUserProfileActivity.class,
                nextActivity(profile, EditUserProfileActivity.class)).setup();
        EditUserProfileActivity edit = editor.get();
        edit.findViewById(R.id.profile_img_user).performClick();
        Intent captureIntent = nextActivity(edit, CaptureImageActivity.class);
        // The editor is paused while the capture screen is on top, as it would be on a device.
        // Resuming it after the result mirrors a return.
        editor.pause();
        CaptureImageActivity capture = Robolectric.buildActivity(CaptureImageActivity.class, captureIntent).setup().get();

        Intent cropIntent = source.crop(capture);
        assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
        Uri cropped = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs here, so the test writes the file the crop would leave at its output
        // URI.
        png(new File(cropped.getPath())); // the crop screen writes its output
        shadowOf(capture).receiveResult(cropIntent, Activity.RESULT_OK, new Intent());
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        // The capture screen finishes with the cropped file's URI under imageUri.
        assertEquals(cropped, result.getParcelableExtra("imageUri"));

        shadowOf(edit).receiveResult(captureIntent, Activity.RESULT_OK, result);
        editor.resume();
        // Shown is the picture MediaStore reads from the crop's output (Robolectric's MediaStore
        // gives a blank 100x100 one under NATIVE graphics), kept for the profile and saved.
        Bitmap avatar = bitmap(edit.findViewById(R.id.profile_img_user));
        // The editor shows the exact bitmap object it stored on the current profile.
        assertSame(QuanorenApplication.currentUserProfile.bitmapAvatar, avatar);
        waitForMessage("تصویر پروفایل با موفقیت تغییر یافت");
        // An edit after it keeps the avatar: the editor opened again from the profile shows it.
        tap(edit, R.id.btn_edit_profile_commit);
        waitForMessage("پروفایل شما ویرایش شد");
        profileScreen.pause().resume();
        assertSame(avatar, bitmap(openEditor(profile).findViewById(R.id.profile_img_user)));

        UserProfileActivity again = reopen(main);
        byte[] served;
        try (InputStream in = new URL(QuanorenApplication.currentUserProfile.avatarURL).openStream()) {
            served = in.readAllBytes();
        }
        // The server serves back byte for byte the cropped file that was uploaded.
        assertArrayEquals(Files.readAllBytes(Paths.get(cropped.getPath())), served);
        // Shown first is the copy the editor saved, read back from its file; then the bitmap the
        // screen loaded from that address, even after a collection (the loader holds its target
        // weakly); the loader hands its results over in batches, 200 ms apart on the looper clock.
        Bitmap saved = bitmap(again.findViewById(R.id.profile_img_user));
        assertEquals(avatar.getWidth(), saved.getWidth());
        // Forces a collection so that a weakly held load target would be lost. The image must
        // still appear after that.
        System.gc();
        waitUntil(() -> {
            // Each pass moves the looper clock 200 ms so the image loader's next batch can be
            // delivered. The wait ends when the shown bitmap is no longer the saved copy and
            // matches the served bytes.
            advance(200);
            Bitmap shown = bitmap(again.findViewById(R.id.profile_img_user));
            return shown != saved && shown.sameAs(BitmapFactory.decodeByteArray(served, 0, served.length));
        });
    }

    @Test
    public void testPictureScreenAsksCaptureScreen() throws Exception {
        signIn(USER);
        TestPictureActivity screen = Robolectric.buildActivity(TestPictureActivity.class).setup().get();
        // TestPictureActivity asks the capture screen for a result as soon as it starts.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureImageActivity.class.getName(), capture.getComponent().getClassName());
        File taken = png(new File(screen.getCacheDir(), "taken.png"));
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("imageUri", Uri.fromFile(taken)));
        // The chosen file is only kept in a private field, so the test reads it by reflection.
        Field attachment = TestPictureActivity.class.getDeclaredField("attachment");
        attachment.setAccessible(true);
        assertEquals(taken, attachment.get(screen));
    }

    /** A small PNG, as a gallery or crop screen leaves it. */
    private static File png(File file) throws Exception {
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Fails with a ClassCastException if the view isn't an ImageView holding a BitmapDrawable.
     */
    private static Bitmap bitmap(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private static EditUserProfileActivity openEditor(UserProfileActivity profile) throws Exception {
        profile.findViewById(R.id.img_edit_profile).performClick();
        return Robolectric.buildActivity(EditUserProfileActivity.class, nextActivity(profile, EditUserProfileActivity.class)).setup().get();
    }

    /**
     * Clicks a row of the latest dialog's list by position, passing no row view.
     */
    private static void pick(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstItems);
        list.performItemClick(null, position, position);
    }

    private static void waitForMessage(String message) throws Exception {
        // The checks run in order, so a missing, hidden or differently laid-out dialog keeps the
        // wait going instead of throwing.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_description) != null
                    && message.equals(dialogText(R.id.txt_description));
        });
    }

    private static UserProfileActivity openProfile(MainTest main) throws Exception {
        return Robolectric.buildActivity(UserProfileActivity.class, corner(main, 6, UserProfileActivity.class)).setup().get();
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
