/*
 * Checks three things: that the configuration fetched during sign-in lands in QuanorenApplication
 * and PreferencesHelper and drives operator lookup by number prefix, that lookups return null
 * before any configuration is saved, and how the password is stored. The base class resets the
 * app's statics before each test.
 */
package ir.quanoren.quanorenApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app-wide state that every job reads: the fetched configuration and the stored password. */
public class AppStateTest extends AppTest {

    @Test
    public void signInFetchesTheConfigurationThatNamesTheOperators() throws Exception {
        signIn("09121234567");
        assertTrue(QuanorenApplication.configurationRefreshed);
        // Copied from the reply's configuration.bank_payment during the fetch.
        assertEquals("webview", QuanorenApplication.paymentType);
        assertNotNull(QuanorenApplication.configResponseModel.action);
        assertNotNull(PreferencesHelper.getInstance().getLatestConfiguration());

        // The +989, 00989 and 09 forms of one number must give the same operator; a landline
        // number and null give null.
        assertEquals("mci", QuanorenApplication.getOperatorByPrefix("+989121234567").operator);
        assertEquals("mci", QuanorenApplication.getOperatorByPrefix("00989901234567").operator);
        assertEquals("mtn", QuanorenApplication.getOperatorByPrefix("09351234567").operator);
        assertEquals("rightel", QuanorenApplication.getOperatorByPrefix("09201234567").operator);
        assertNull(QuanorenApplication.getOperatorByPrefix("02188888888"));
        assertNull(QuanorenApplication.getOperatorByPrefix(null));
    }

    @Test
    public void operatorsNeedASavedConfiguration() {
        // Only a context is set and there is no sign-in, so no configuration has been saved.
        QuanorenApplication.mContext = RuntimeEnvironment.getApplication();
        assertNull(QuanorenApplication.getOperatorByPrefix("09121234567"));
        assertNull(QuanorenApplication.getAllPrefixesAndOperators());
    }

    @Test
    public void passwordIsKeptOnlyAsASaltedHash() {
        QuanorenApplication.mContext = RuntimeEnvironment.getApplication();
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        assertFalse(preferences.isPasswordSet());
        preferences.setPassword("1234");
        assertTrue(preferences.isPasswordSet());
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PreferencesHelper.PREFS_NAME, 0).getString("password", "");
        // The raw preference value must not contain the password as typed.
        assertFalse(stored.contains("1234"));
        preferences.setPassword("1234");
        // Saving the same password again must store a different value, showing a new salt each
        // time.
        assertNotEquals(stored, RuntimeEnvironment.getApplication()
                .getSharedPreferences(PreferencesHelper.PREFS_NAME, 0).getString("password", ""));
        // An empty password counts as no password.
        preferences.setPassword("");
        assertFalse(preferences.isPasswordSet());
    }
}
