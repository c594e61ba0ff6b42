/*
 * Stand-in for Firebase Analytics, which no registry here serves. It logs and keeps each event it is
 * given instead of sending it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> eventNames = new ArrayList<String>();
    private final List<Bundle> eventParams = new ArrayList<Bundle>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
        eventNames.add(name);
        eventParams.add(params);
    }

    /** Names of the events logged so far, oldest first. */
    public synchronized List<String> getEventNames() {
        return new ArrayList<String>(eventNames);
    }

    /** Parameters of the events logged so far, in the order of getEventNames. */
    public synchronized List<Bundle> getEventParams() {
        return new ArrayList<Bundle>(eventParams);
    }
}
