/*
 * Stand-in for the TalkingData analytics SDK, which no registry here serves: only the calls the app's
 * TalkingData component makes. It logs and keeps what it is given instead of sending it, and answers
 * a device id made once for this install and kept in the app's preferences.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TCAgent {
    private static final String TAG = "TCAgent";
    private static final List<String> events = new ArrayList<String>();

    public static synchronized void init(Context context, String channel) {
        record("init channel=" + channel);
    }

    public static synchronized void onLogin(String accountId, String level, String vipLevel) {
        record("login account=" + accountId + " level=" + level + " vip=" + vipLevel);
    }

    public static synchronized void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
        record("pay account=" + accountId + " order=" + orderId + " amount=" + amount
                + " currency=" + currencyType + " payType=" + payType);
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tcagent", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    private static void record(String event) {
        Log.i(TAG, event);
        events.add(event);
    }

    /** What the SDK was given so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
