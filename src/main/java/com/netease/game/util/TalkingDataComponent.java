package com.netease.game.util;

import android.app.Activity;

/**
 * Analytics hooks for login and payment; getTdid returns the tracker's device id.
 */
public interface TalkingDataComponent {
    void init(Activity context, String channel);
    void onLogin(String sdkUserID, String channelOrder, String personId);
    void onPaySuccess(String orderSerial, String productID, int localCurrencyAmount, String localCurrencyCode, String channelOrder);
    String getTdid();
}
