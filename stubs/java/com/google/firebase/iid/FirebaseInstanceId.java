/*
 * Stand-in for Firebase's FirebaseInstanceId: this install's id and push token, made once and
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

    public static synchronized void init(Context context) {
        instance = new FirebaseInstanceId(context.getApplicationContext());
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseInstanceId is not initialised");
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
