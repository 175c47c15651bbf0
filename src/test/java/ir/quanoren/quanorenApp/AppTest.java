package ir.quanoren.quanorenApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ir.quanoren.quanorenApp.Activity.LoginActivity;
import ir.quanoren.quanorenApp.Activity.MainActivity;
import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in server for each of the test JVM's sandboxes, the host's
 * stand-in media provider for each test, and the app's static state put back as it was before each
 * test (Robolectric makes a new application per test, the app's own static fields outlive it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StandInServer server = StandInServer.start(0);
    private static final Map<Field, Object> initialState = new HashMap<>();

    static {
        // Retrofit hands its replies to the main looper only on an Android VM, which it knows by
        // this name; the host here is Robolectric's JVM.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        for (Field field : QuanorenApplication.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // The inflater is the current application's, set by its own onCreate.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getName().equals("inflater")) {
                field.setAccessible(true);
                try {
                    initialState.put(field, field.get(null));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    @Before
    public void resetAppState() throws Exception {
        // Each sandbox (a test under NATIVE graphics gets its own) has its own server; the setting
        // is the JVM's, so it is pointed at this one before each test.
        System.setProperty("quanoren.baseURL", "http://127.0.0.1:" + server.port());
        for (Map.Entry<Field, Object> entry : initialState.entrySet()) {
            if (entry.getValue() instanceof Collection) {
                ((Collection<?>) entry.getValue()).clear();
            }
            entry.getKey().set(null, entry.getValue());
        }
        setStatic(PreferencesHelper.class, "INSTANCE", null);
        setStatic(DialogHandler.class, "INSTANCE", null);
        MainActivity.activity = null;
        MainTest.animaEnded = false;
        server.reset();
        Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
    }

    /** The launcher intent, as the home screen starts the app (a new process: nothing refreshed yet). */
    protected static LoginActivity launch() {
        QuanorenApplication.configurationRefreshed = false;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        advance(1000);
        return login;
    }

    /**
     * Signs in from the app's start as a user does: the number, the code the stand-in sent by SMS,
     * and on to the main menu, which is started and returned.
     */
    protected static MainTest signIn(String mobile) throws Exception {
        LoginActivity login = launch();
        type(login, R.id.login_edit_phone_number, mobile);
        tap(login, R.id.login_btn_first_confimation);
        waitUntil(() -> server.lastCodeFor(mobile) != null
                && login.findViewById(R.id.ll_login_activation_code).getVisibility() == View.VISIBLE);
        type(login, R.id.login_edit_activation_code, server.lastCodeFor(mobile));
        tap(login, R.id.login_btn_second_confimation);
        Intent next = nextActivity(login, MainTest.class);
        // The corner menu is built when the window first gets focus, as on a device.
        return Robolectric.buildActivity(MainTest.class, next).setup().windowFocusChanged(true).get();
    }

    /** Waits for the screen to start an activity of the given class, and returns its intent. */
    protected static Intent nextActivity(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !intent.getComponent().getClassName().equals(type.getName()))) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view (a RippleView runs its click and, when its ripple ends, its onComplete). */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        advance(500);
    }

    /** Taps sub-button index of the screen's corner menu. */
    protected static void corner(Activity activity, int index) {
        activity.onWindowFocusChanged(true); // the menu is built at the first window focus
        activity.findViewById(R.id.boom).performClick();
        advance(1000);
        activity.findViewById(android.R.id.content).findViewWithTag(index).performClick();
        advance(500);
    }

    /** Taps sub-button index of the corner menu and returns the intent of the screen it starts. */
    protected static Intent corner(Activity activity, int index, Class<? extends Activity> screen) throws Exception {
        corner(activity, index);
        return nextActivity(activity, screen);
    }

    /** The text of a view in the latest dialog, or null. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** No network: both types QuanorenApplication.isNetworkAvailable() asks about are disconnected. */
    protected static void offline() {
        for (Context context : new Context[]{RuntimeEnvironment.getApplication(), QuanorenApplication.mContext}) {
            if (context == null) {
                continue;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        type, 0, false, NetworkInfo.State.DISCONNECTED));
            }
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, letting replies from the server thread arrive, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(10);
        }
    }

    /** Advances the main looper's clock, running what falls due (splash delays, ripples, animations). */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
