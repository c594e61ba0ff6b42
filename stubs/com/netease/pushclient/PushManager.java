/*
 * Push client stand-in: the push client is not served here and its remote push service is not
 * rebuilt. init answers at once, startService only marks the service started, and the sound and
 * vibration switches are kept for the notifications PushClientReceiver shows. getDevId answers an id
 * made once for this install and kept in the app's preferences.
 */
package com.netease.pushclient;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushManager";
    private static Context context;
    private static int niepushMode;
    private static boolean serviceStarted;
    static boolean sound;
    static boolean vibrate;

    public interface PushManagerCallback {
        void onInitSuccess();

        void onInitFailed(String err);
    }

    public static void init(Activity activity, PushManagerCallback callback) {
        if (activity == null) {
            callback.onInitFailed("no activity");
            return;
        }
        context = activity.getApplicationContext();
        callback.onInitSuccess();
    }

    static Context getContext() {
        return context;
    }

    public static void setNiepushMode(int mode) {
        niepushMode = mode;
    }

    public static void startService() {
        serviceStarted = context != null;
        Log.i(TAG, "startService mode=" + niepushMode + " started=" + serviceStarted);
    }

    public static boolean isServiceStarted() {
        return serviceStarted;
    }

    public static void enableSound(boolean enable) {
        sound = enable;
    }

    public static void enableVibrate(boolean enable) {
        vibrate = enable;
    }

    public static String getDevId() {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("pushclient", Context.MODE_PRIVATE);
        String devId = prefs.getString("devId", null);
        if (devId == null) {
            devId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("devId", devId).apply();
        }
        return devId;
    }
}
