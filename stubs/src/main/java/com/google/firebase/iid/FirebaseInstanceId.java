package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (not served here: the served firebase-iid lacks
 * getToken and needs androidx). The token is made on this device, a random id kept in the app's
 * private preferences until deleteInstanceId drops it; no Firebase server is asked.
 */
public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid.standin";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId sInstance;

    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    /** The instance for the running application, found as Firebase finds it: without being handed a Context. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            try {
                Context application = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application == null) {
                    throw new IllegalStateException("No running application");
                }
                sInstance = new FirebaseInstanceId(application);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No running application", e);
            }
        }
        return sInstance;
    }

    private SharedPreferences preferences() {
        return mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** This device's token, made the first time it is asked for. */
    public synchronized String getToken() {
        String token = preferences().getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences().edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /** Drops the token, so that the next getToken makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        if (!preferences().edit().remove(KEY_TOKEN).commit()) {
            throw new IOException("The token could not be deleted");
        }
    }
}
