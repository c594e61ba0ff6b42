/*
 * Stand-in for the engine's bridge to the game's Lua script, which is not part of this repository.
 * It keeps the listener ids the Java side retains, and logs and keeps every payload that would be
 * handed to the script, so a run can read what the script was told.
 */
package org.cocos2dx.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class PSJNIHelper {
    private static final String TAG = "PSJNIHelper";
    private static Activity activity;
    private static final Set<String> retained = new LinkedHashSet<String>();
    private static final List<String> payloads = new ArrayList<String>();

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static synchronized void callLuaFunction(JSONObject data) {
        callLuaFunction(data.toString());
    }

    public static synchronized void callLuaFunction(String data) {
        Log.i(TAG, "to script: " + data);
        payloads.add(data);
    }

    public static synchronized void retainFunction(String listener) {
        retained.add(listener);
    }

    public static synchronized void releaseFunction(String listener) {
        retained.remove(listener);
    }

    /** The payloads handed to the script so far, oldest first. */
    public static synchronized List<String> getPayloads() {
        return new ArrayList<String>(payloads);
    }

    /** The listener ids currently retained. */
    public static synchronized Set<String> getRetained() {
        return new LinkedHashSet<String>(retained);
    }
}
