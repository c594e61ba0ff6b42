package com.netease.game.util;

import android.app.Activity;

import java.util.Map;

/**
 * Analytics hooks the game calls at init, login and payment; getAppsFlyerUID returns the tracker's
 * user id.
 */
public interface AppsFlyerComponent {
    void init(Activity activity, String key);
    void onLogin(String sdkUserID, String channelOrder, String personId);
    void onPaySuccess(String orderSerial, String productID, int localCurrencyAmount, String localCurrencyCode, String channelOrder);
    void trackEvent(String eventName, Map<String, Object>eventValues);
    String getAppsFlyerUID();
}
