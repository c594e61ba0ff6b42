/*
 * Contract for an analytics tracker. It is set up with an activity and a channel, reports logins
 * and payments in cents, and returns an identifier from getTdid.
 */
package com.netease.game.util;

import android.app.Activity;

public interface TalkingDataComponent {
    void init(Activity context, String channel);
    void onLogin(String userId, String userLevel, String vipLevel);
    void onPaySuccess(String userId, String orderId, int priceInCent, String currencyType, String payType);
    String getTdid();
}
