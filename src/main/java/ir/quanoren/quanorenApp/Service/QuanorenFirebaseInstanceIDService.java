package ir.quanoren.quanorenApp.Service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

public class QuanorenFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "QuanorenFirebaseInstance";

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }
    /**
     * Stores a changed token locally and marks it as not yet sent to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Only a changed token is written. The sent flag is cleared so the new token counts as
        // pending upload, and an unchanged token leaves both stored values as they are.
        if (!new PreferencesHelper().init().getFcmToken(this).equals(token)) {
            new PreferencesHelper().init().setFcmToServer(false, this);
            new PreferencesHelper().init().saveFcmToken(token, this);
        }
    }
}
