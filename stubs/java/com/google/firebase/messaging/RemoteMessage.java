/* Stand-in for Firebase's RemoteMessage: the data pairs of a push message. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    /**
     * Every non-null extra becomes data; Firebase leaves out its reserved keys.
     */
    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    data.put(key, value.toString());
                }
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
