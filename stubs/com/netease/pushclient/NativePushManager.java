/*
 * Push client stand-in (the push client is not served here): local alarms. Each alarm is kept by id
 * and scheduled with AlarmManager at its next time in its zone; when it fires, its broadcast reaches
 * the app's PushClientReceiver, which shows it and sets a repeating alarm again. Each call answers
 * false where it cannot do its part.
 */
package com.netease.pushclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class NativePushManager {
    public static final String ACTION_ALARM = "com.netease.pushclient.action.ALARM";
    static final String EXTRA_ID = "id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MSG = "msg";

    private static final Map<String, Alarm> alarms = new HashMap<String, Alarm>();

    static class Alarm {
        String title;
        String msg;
        String icon;
        int hour = -1;
        int minute;
        int second;
        TimeZone zone;
        int weekMask;
        int monthMask;
        int year;
        int month;
        int day;
        boolean once;
        boolean started;

        boolean repeats() {
            return weekMask != 0 || monthMask != 0;
        }

        /** The first time after now that fits the alarm's rule, or -1 if none is left. */
        long nextTime(long now) {
            Calendar c = Calendar.getInstance(zone);
            if (once) {
                c.clear();
                c.set(year, month, day, hour, minute, second);
                long t = c.getTimeInMillis();
                return t > now ? t : -1;
            }
            c.setTimeInMillis(now);
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, second);
            c.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 400; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                if (c.getTimeInMillis() <= now) {
                    continue;
                }
                // Monday = 1 ... Saturday = 32, Sunday = 64
                int weekBit = 1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
                int monthBit = 1 << (c.get(Calendar.DAY_OF_MONTH) - 1);
                if ((weekMask == 0 && monthMask == 0) || (weekMask & weekBit) != 0 || (monthMask & monthBit) != 0) {
                    return c.getTimeInMillis();
                }
            }
            return -1;
        }
    }

    private static Alarm get(String id) {
        return id == null ? null : alarms.get(id);
    }

    public static synchronized boolean newAlarm(String id, String title, String msg, String icon) {
        if (id == null || id.length() == 0) {
            return false;
        }
        removeAlarm(id);
        Alarm alarm = new Alarm();
        alarm.title = title;
        alarm.msg = msg;
        alarm.icon = icon;
        alarms.put(id, alarm);
        return true;
    }

    public static synchronized boolean setAlarmTime(String id, int hour, int minute, int second, String tz) {
        Alarm alarm = get(id);
        if (alarm == null || hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
            return false;
        }
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.second = second;
        alarm.zone = TimeZone.getTimeZone(tz == null ? "GMT" : tz);
        return true;
    }

    public static synchronized boolean setWeekRepeat(String id, int weekMask) {
        Alarm alarm = get(id);
        if (alarm == null || weekMask <= 0 || weekMask > 127) {
            return false;
        }
        alarm.weekMask = weekMask;
        alarm.monthMask = 0;
        alarm.once = false;
        return true;
    }

    public static synchronized boolean setMonthRepeat(String id, int monthMask) {
        Alarm alarm = get(id);
        if (alarm == null || monthMask == 0) {
            return false;
        }
        alarm.monthMask = monthMask;
        alarm.weekMask = 0;
        alarm.once = false;
        return true;
    }

    public static synchronized boolean setOnce(String id, int year, int month, int day) {
        Alarm alarm = get(id);
        if (alarm == null || month < 0 || month > 11 || day < 1) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        if (day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        alarm.year = year;
        alarm.month = month;
        alarm.day = day;
        alarm.once = true;
        alarm.weekMask = 0;
        alarm.monthMask = 0;
        return true;
    }

    public static synchronized boolean startAlarm(String id) {
        Alarm alarm = get(id);
        Context context = PushManager.getContext();
        if (alarm == null || alarm.hour < 0 || context == null) {
            return false;
        }
        long next = alarm.nextTime(System.currentTimeMillis());
        if (next < 0) {
            return false;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, next, pendingIntent(context, id, alarm));
        alarm.started = true;
        return true;
    }

    public static synchronized boolean removeAlarm(String id) {
        Alarm alarm = get(id);
        if (alarm == null) {
            return false;
        }
        Context context = PushManager.getContext();
        if (alarm.started && context != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent(context, id, alarm));
        }
        alarms.remove(id);
        return true;
    }

    public static synchronized boolean removeAllAlarms() {
        for (String id : alarms.keySet().toArray(new String[0])) {
            removeAlarm(id);
        }
        return true;
    }

    /** After an alarm fired: a repeating one is set for its next time, a one-time one is dropped. */
    static synchronized void alarmFired(String id) {
        Alarm alarm = get(id);
        if (alarm == null) {
            return;
        }
        if (alarm.repeats()) {
            startAlarm(id);
        } else {
            alarms.remove(id);
        }
    }

    private static PendingIntent pendingIntent(Context context, String id, Alarm alarm) {
        Intent intent = new Intent(ACTION_ALARM);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, alarm.title);
        intent.putExtra(EXTRA_MSG, alarm.msg);
        return PendingIntent.getBroadcast(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
