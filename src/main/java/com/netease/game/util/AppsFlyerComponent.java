/*
 * Contract for an attribution tracker. It is set up with an activity and a key, reports logins,
 * payments in cents and named events, and returns a UID string.
 */
package com.netease.game.util;

import android.app.Activity;

import java.util.Map;

public interface AppsFlyerComponent {
    void init(Activity activity, String key);
    void onLogin(String userId, String userLevel, String vipLevel);
    void onPaySuccess(String userId, String orderId, int priceInCent, String currencyType, String payType);
    void trackEvent(String eventName, Map<String, Object>eventValues);
    String getAppsFlyerUID();
}
