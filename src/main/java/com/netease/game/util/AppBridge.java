package com.netease.game.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.netease.game.common.context.AppContext;
import com.netease.game.sdk.ShareComponent;

/**
 * Holds the game activity, its channel and the components the game script reaches: each component
 * handed over is initialised with the game activity and the channel (AppsFlyer with its dev key from
 * the manifest's AF_DEV_KEY).
 */
public class AppBridge {
    private static final String TAG = "AppBridge";
    public static final String META_AF_DEV_KEY = "AF_DEV_KEY";

    private static Activity gameActivity;
    private static String channel;
    private static ShareComponent facebookShareComponent;
    private static ShareComponent whatsappShareComponent;
    private static DataCollectionComponent dataCollectionComponent;
    private static TalkingDataComponent talkingDataComponent;
    private static AppsFlyerComponent appsFlyerComponent;

    public static void setGameActivity(Activity activity, String channelName) {
        gameActivity = activity;
        channel = channelName;
    }

    public static void setFacebookShareComponent(ShareComponent component) {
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
