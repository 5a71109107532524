/* Stand-in for Google Play services' GCM topics (not served): the topics subscribed are kept in the preferences "com.google.android.gms.gcm". */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private final SharedPreferences preferences;

    private GcmPubSub(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || topic == null || !topic.startsWith("/topics/")) {
            throw new IOException("INVALID_PARAMETERS");
        }
        Set<String> topics = new HashSet<>(preferences.getStringSet(registrationToken, new HashSet<String>()));
        topics.add(topic);
        // Only records the topic on the device; the SDK sends the subscription to the GCM server
        // and blocks until it answers.
        preferences.edit().putStringSet(registrationToken, topics).commit();
    }
}
