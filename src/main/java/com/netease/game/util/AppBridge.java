/*
 * Keeps static references to the game activity, its channel name, and the share and analytics
 * components the game script reaches. setGameActivity must come first, because each setter
 * initialises its component with the activity and channel held at that moment. The AppsFlyer
 * component gets the manifest's dev key instead of the channel, and the data collection
 * component's init takes no arguments. Each setter stores the component only after init returns.
 * startGetLocation passes a location request on and sends the outcome back to the script through
 * PSJNIHelper.
 */
package com.netease.game.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import com.netease.game.common.activities.GameActivity;
import com.netease.game.common.context.AppContext;
import com.netease.game.sdk.ShareComponent;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the game activity, its channel and the components the game script reaches: each component
 * handed over is initialised with the game activity and the channel (AppsFlyer with its dev key from
 * the manifest's AF_DEV_KEY). The script also asks it for the device's location.
 */
public class AppBridge {
    private static final String TAG = "AppBridge";
    public static final String META_AF_DEV_KEY = "AF_DEV_KEY";

    /**
     * Cleared by onGameActivityDestroy; a component set after that is initialised with a null
     * activity.
     */
    private static Activity gameActivity;
    private static String channel;
    private static ShareComponent facebookShareComponent;
    private static ShareComponent whatsappShareComponent;
    private static DataCollectionComponent dataCollectionComponent;
    private static TalkingDataComponent talkingDataComponent;
    private static AppsFlyerComponent appsFlyerComponent;
    /**
     * Name of the script listener that is retained at present; it is released when a newer request
     * replaces it.
     */
    private static String locationListener;

    public static void setGameActivity(Activity activity, String channelName) {
        gameActivity = activity;
        channel = channelName;
    }

    public static void setFacebookShareComponent(ShareComponent component) {
        // init runs before the field is set, so a component whose init throws is never stored and
        // the previous one stays.
        component.init(gameActivity, channel);
        facebookShareComponent = component;
    }

    public static ShareComponent getFacebookShareComponent() {
        return facebookShareComponent;
    }

    public static void setWhatsappShareComponent(ShareComponent component) {
        component.init(gameActivity, channel);
        whatsappShareComponent = component;
    }

    public static ShareComponent getWhatsappShareComponent() {
        return whatsappShareComponent;
    }

    public static void setDataCollectionComponent(DataCollectionComponent component) {
        component.init();
        dataCollectionComponent = component;
    }

    public static DataCollectionComponent getDataCollectionComponent() {
        return dataCollectionComponent;
    }

    public static void setTalkingDataComponent(TalkingDataComponent component) {
        component.init(gameActivity, channel);
        talkingDataComponent = component;
    }

    public static TalkingDataComponent getTalkingDataComponent() {
        return talkingDataComponent;
    }

    public static void setAppsFlyerComponent(AppsFlyerComponent component) {
        component.init(gameActivity, getAppsFlyerDevKey());
        appsFlyerComponent = component;
    }

    public static AppsFlyerComponent getAppsFlyerComponent() {
        return appsFlyerComponent;
    }

    /**
     * Any failure is logged and yields null, which init then receives as the key; this includes no
     * game activity, no meta-data bundle or an unknown package. A key absent from an existing
     * bundle also gives null, but without a log.
     */
    private static String getAppsFlyerDevKey() {
        try {
            ApplicationInfo ai = gameActivity.getPackageManager()
                    .getApplicationInfo(gameActivity.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString(META_AF_DEV_KEY);
        } catch (Exception e) {
            Log.e(TAG, "no " + META_AF_DEV_KEY + " in the manifest", e);
            return null;
        }
    }

    /**
     * The script asks where the device is: the fix, or the GameConst.ERROR_CODE_LOCATION_* code that
     * LocationUtil reports, goes back to its "listener". Only the newest listener is retained.
     */
    public static void startGetLocation(JSONObject param) {
        // The previous listener is released before the new one is retained, so at most one is held
        // at a time.
        if (locationListener != null) {
            PSJNIHelper.releaseFunction(locationListener);
        }
        final String listener = param.optString("listener");
        locationListener = listener;
        PSJNIHelper.retainFunction(listener);
        // The cast requires the game activity to be a GameActivity; any other activity throws
        // ClassCastException here.
        LocationUtil.getInstance().startGetLocation((GameActivity) gameActivity, new LocationResult() {
            @Override
            public void gotLocation(Location location) {
                // The success payload carries the listener name, isSuccess 1 and the coordinates.
                JSONObject data = new JSONObject();
                try {
                    data.put("listener", listener);
                    data.put("isSuccess", 1);
                    data.put("latitude", location.getLatitude());
                    data.put("longitude", location.getLongitude());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PSJNIHelper.callLuaFunction(data);
            }

            @Override
            public void gotLocationFail(int errorCode) {
                // The failure payload carries the listener and the error code but no isSuccess
                // key.
                JSONObject data = new JSONObject();
                try {
                    data.put("listener", listener);
                    data.put("errorCode", errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PSJNIHelper.callLuaFunction(data);
            }
        });
    }

    /**
     * The game activity is the one in front again.
     */
    public static void onGameActivityResume() {
        AppContext.getInstance().setCurrentActivity(gameActivity);
    }

    public static void onGameActivityPause() {
        Log.d(TAG, "game activity paused");
    }

    /**
     * The game activity is gone: the bridge lets go of it.
     */
    public static void onGameActivityDestroy() {
        gameActivity = null;
    }
}
