/*
 * Bridges JSON requests into the push SDK. init starts the push service once the SDK reports that
 * it initialized, and registerLocalPush builds a native alarm step by step from the request's id,
 * title, message, time of day and repeat type. Each alarm is keyed by its id string, which
 * cancelLocalPush later uses to remove it, while cancelAllLocalPush drops every alarm at once. All
 * members are static and keep no state of their own.
 */
package com.netease.game.push;

import android.app.Activity;
import android.util.Log;

import com.netease.push.utils.PushConstants;
import com.netease.pushclient.NativePushManager;
import com.netease.pushclient.PushManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class LocalPushManager {
    private static final String TAG = LocalPushManager.class.getSimpleName();
    public static void init(Activity activity) {
        // Setup runs inside the callback. The service, sound and vibration are configured only
        // after onInitSuccess, and a failed init is only logged.
        PushManager.init(activity, new PushManager.PushManagerCallback() {

            @Override
            public void onInitSuccess() {
                Log.i(TAG, "onInitSuccess");
                PushManager.setNiepushMode(1);
                PushManager.startService();
                PushManager.enableSound(true);
                PushManager.enableVibrate(true);
                String devId = PushManager.getDevId();
                Log.d(TAG, "devId=" + devId);
            }

            @Override
            public void onInitFailed(String err) {
                Log.e(TAG, "onInitFailed:" + err);
            }
        });
    }

    /**
     * Missing fields fall back to optString's empty string and optInt's 0, so a request without
     * hour, minute and second schedules 00:00:00. Each native step returns a boolean, and the
     * first false logs and returns. startAlarm is therefore reached only when newAlarm,
     * setAlarmTime and the repeat step have all succeeded.
     */
    public static void registerLocalPush(JSONObject jniJSONObject) {
        String id = jniJSONObject.optString("id");
        String title = jniJSONObject.optString("title");
        String msg = jniJSONObject.optString("msg");
        int hour = jniJSONObject.optInt("hour");
        int minute = jniJSONObject.optInt("minute");
        int second = jniJSONObject.optInt("second");
        int repeatType = jniJSONObject.optInt("repeatType");

        String icon = "";
        // The time of day is passed with this fixed zone string, not the device's zone.
        String tz = "GMT+8";
        if (!NativePushManager.newAlarm(id, title, msg, icon)) {
            Log.e(TAG, "localPush newAlarm err");
            return;
        }
        if (!NativePushManager.setAlarmTime(id, hour, minute, second, tz)) {
            Log.e(TAG, "localPush setAlarmTime err");
            return;
        }
        // repeatType 1 repeats daily, 2 weekly on the weekday of the given date, and 3 monthly on
        // the given day. Any other value, including a missing one read as 0, fires once on the
        // given date.
        if (repeatType == 1) {
            Log.i(TAG, "repeat everyday");
            // 127: every day of the week
            if (!NativePushManager.setWeekRepeat(id,
                    127)) {
                Log.e(TAG, "localPush setWeekRepeat everyday err");
                return;
            }
        } else if (repeatType == 2) {
            int month = jniJSONObject.optInt("month");
            int year = jniJSONObject.optInt("year");
            int day = jniJSONObject.optInt("day");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            try {
                // Year, month and day are zero-padded into yyyy-MM-dd, with the month passed as
                // given. If parsing throws, the calendar keeps the current time, so today's
                // weekday is used.
                c.setTime(format.parse(String.format("%04d-%02d-%02d", year,
                        month, day)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar numbers Sunday as 1 through Saturday as 7, and the switch remaps that onto
            // the native bit mask. For example, a Wednesday (w=4) becomes weekMode 4 and a Sunday
            // (w=1) becomes 64.
            int w = c.get(Calendar.DAY_OF_WEEK);
            // bit mask: Monday = 1 ... Saturday = 32, Sunday = 64
            int weekMode = 64;
            switch (w) {
                case 1:
                    weekMode = 64;
                    break;
                case 2:
                    weekMode = 1;
                    break;
                case 3:
                    weekMode = 2;
                    break;
                case 4:
                    weekMode = 4;
                    break;
                case 5:
                    weekMode = 8;
                    break;
                case 6:
                    weekMode = 16;
                    break;
                case 7:
                    weekMode = 32;
                    break;
            }
            Log.i(TAG, "repeat week is:" + w + " weekMode:" + weekMode);
            if (!NativePushManager.setWeekRepeat(id, weekMode)) {
                Log.e(TAG, "localPush setWeekRepeat err");
                return;
            }
        } else if (repeatType == 3) {
            int day = jniJSONObject.optInt("day");
            int monthMode = PushConstants.MONTH_DAY(day);
            Log.i(TAG, "repeat month day:" + day);
            if (!NativePushManager.setMonthRepeat(id, monthMode)) {
                Log.e(TAG, "localPush setMonthRepeat err");
                return;
            }

        } else {
            int month = jniJSONObject.optInt("month");
            int year = jniJSONObject.optInt("year");
            int day = jniJSONObject.optInt("day");

            // setOnce receives the month one lower than in the request, so month 12 is passed as
            // 11. The weekly branch above formats the month unchanged.
            month -= 1;
            if (!NativePushManager.setOnce(id, year, month, day)) {
                Log.e(TAG, "localPushOnce setOnce err");
                return;
            }
        }
        NativePushManager.startAlarm(id);

    }

    public static void cancelLocalPush(JSONObject jniJSONObject) {
        String id = jniJSONObject.optString("id");
        NativePushManager.removeAlarm(id);
    }

    /**
     * The argument is ignored, and every alarm is removed.
     */
    public static void cancelAllLocalPush(JSONObject jniJSONObject) {
        NativePushManager.removeAllAlarms();
    }

}
