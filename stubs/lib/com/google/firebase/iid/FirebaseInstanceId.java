// Stand-in for Firebase's FirebaseInstanceId (an outside push service, not used here): the token is
// a random UUID made once and kept in this install's SharedPreferences. It needs the application
// Context, which FirebaseInstanceIdService hands over when it is created; until then getToken()
// returns null.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static final String PREFS = "firebase_instance_id_stand_in";
    private static final String KEY_TOKEN = "token";

    static Context appContext;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        if (appContext == null) {
            return null;
        }
        SharedPreferences preferences = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
