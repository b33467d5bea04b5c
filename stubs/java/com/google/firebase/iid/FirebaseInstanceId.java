/*
 * Stand-in for Firebase's FirebaseInstanceId (the served Firebase needs FirebaseApp and AndroidX):
 * this install's id and push token, made once and
 * kept in shared preferences across restarts. A new token starts the app's
 * INSTANCE_ID_EVENT service, as a refresh does.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    private final Context context;
    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    /** The instance of the running application, found as Firebase's init provider would. */
    public static synchronized FirebaseInstanceId getInstance() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
        if (instance == null || instance.context != application) {
            instance = new FirebaseInstanceId(application);
        }
        return instance;
    }

    public synchronized String getId() {
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    public synchronized String getToken() {
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = getId() + ":" + UUID.randomUUID();
            preferences.edit().putString(KEY_TOKEN, token).apply();
            context.startService(new Intent(INSTANCE_ID_EVENT).setPackage(context.getPackageName()));
        }
        return token;
    }
}
