package ir.quanoren.quanorenApp.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import ir.quanoren.quanorenApp.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this host, run by hand against a running stand-in server (README, "Start"):
 * the app is created from its manifest, its launcher intent starts the first screen, and after the
 * splash the texts shown are printed and the screen is drawn to login.png in the build directory.
 * With -Dmobile=NUMBER the number is typed on that screen and sent. Its name keeps it out of the
 * test run; it needs -Dquanoren.baseURL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    static {
        // As in AppTest: Retrofit hands its replies to the main looper only on a VM of this name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppStart.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Test
    public void start() throws Exception {
        if (System.getProperty("quanoren.baseURL") == null) {
            throw new IllegalStateException("give the stand-in server's address: -Dquanoren.baseURL=http://127.0.0.1:8080");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, launch).setup().get();
        System.out.println("started " + first.getSimpleName() + " against " + System.getProperty("quanoren.baseURL"));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        print(activity.getWindow().getDecorView());
        File png = new File(System.getProperty("build.dir", "target"), "login.png").getAbsoluteFile();
        Bitmap bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);

        String mobile = System.getProperty("mobile");
        if (mobile != null) {
            Dialog before = ShadowDialog.getLatestDialog();
            ((TextView) activity.findViewById(R.id.login_edit_phone_number)).setText(mobile);
            activity.findViewById(R.id.login_btn_first_confimation).performClick();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            long end = System.currentTimeMillis() + 15000;
            while (ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing()
                    || ShadowDialog.getLatestDialog().findViewById(R.id.txt_description) == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no reply from " + System.getProperty("quanoren.baseURL"));
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("sent " + mobile + "; the screen shows:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    /** The texts of the shown text views, an empty field's hint in brackets. */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
