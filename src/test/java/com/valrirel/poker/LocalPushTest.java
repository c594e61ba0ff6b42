/*
 * Checks how LocalPushManager schedules local pushes by reading the alarms held by Robolectric's
 * alarm manager. register gives every push the same title, text and 20:30 time, and scheduled maps
 * each alarm back to its push id through the id extra of its saved intent, as a GMT+8 date-time.
 * next computes the expected trigger on its own by walking forward a day at a time from today's
 * 20:30 in GMT+8. Each test starts the app first, and cancelAll clears every push afterwards so
 * alarms don't carry into the next test.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.netease.game.push.LocalPushManager;
import com.netease.game.receiver.GamePushClientReceiver;
import com.netease.pushclient.PushManager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class LocalPushTest extends AppTestBase {
    private static final ZoneId GMT8 = ZoneId.of("GMT+8");
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        startApp(true);
        alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void cancelAll() {
        LocalPushManager.cancelAllLocalPush(new JSONObject());
    }

    /** Scheduled alarm times by push id, as GMT+8 date-times. */
    private Map<String, ZonedDateTime> scheduled() {
        // A TreeMap keeps ids sorted, which the string comparisons of keySet() such as "[ok]" and
        // "[b]" depend on.
        Map<String, ZonedDateTime> byId = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            String id = shadowOf(alarm.operation).getSavedIntent().getStringExtra("id");
            byId.put(id, ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarm.triggerAtTime), GMT8));
        }
        return byId;
    }

    private static void register(String json) throws Exception {
        // Title, text and 20:30 are added on top of the given id, repeat type and date fields.
        JSONObject push = new JSONObject(json).put("title", "Chips").put("msg", "Free chips").put("hour", 20).put("minute", 30);
        LocalPushManager.registerLocalPush(push);
    }

    /** The first 20:30:00 in GMT+8 after now on a date that fits. */
    private static ZonedDateTime next(java.util.function.Predicate<LocalDate> fits) {
        // Starts at today's 20:30:00 in GMT+8 and moves one day on while that time is not after
        // now or the date does not fit; at 21:00, for example, a daily push is expected at 20:30
        // the next day.
        ZonedDateTime t = ZonedDateTime.now(GMT8).withHour(20).withMinute(30).withSecond(0).withNano(0);
        while (!t.isAfter(ZonedDateTime.now(GMT8)) || !fits.test(t.toLocalDate())) {
            t = t.plusDays(1);
        }
        return t;
    }

    @Test
    public void initRunsTheSuccessBranch() {
        // Start-up must leave the push service started with a non-empty device id.
        assertTrue(PushManager.isServiceStarted());
        assertFalse(PushManager.getDevId().isEmpty());
    }

    @Test
    public void eachRepeatTypeSchedulesItsNextTime() throws Exception {
        register("{\"id\":\"daily\",\"repeatType\":1}");
        // The test expects the weekly push on the next Wednesday, the weekday of the date it is
        // given.
        register("{\"id\":\"weekly\",\"repeatType\":2,\"year\":2026,\"month\":12,\"day\":16}");
        // Day 31 only fits months that have 31 days, so next() skips the shorter months.
        register("{\"id\":\"monthly\",\"repeatType\":3,\"day\":31}");
        // A one-off push fires at its exact date, not at the next matching day.
        register("{\"id\":\"once\",\"repeatType\":0,\"year\":2030,\"month\":6,\"day\":15}");
        Map<String, ZonedDateTime> at = scheduled();
        assertEquals(next(d -> true), at.get("daily"));
        assertEquals(next(d -> d.getDayOfWeek() == DayOfWeek.WEDNESDAY), at.get("weekly"));
        assertEquals(next(d -> d.getDayOfMonth() == 31), at.get("monthly"));
        assertEquals(ZonedDateTime.of(2030, 6, 15, 20, 30, 0, 0, GMT8), at.get("once"));
    }

    @Test
    public void aFailingStepStopsTheRegistration() throws Exception {
        register("{\"id\":\"ok\",\"repeatType\":1}");
        // Hour 25 is out of range; this push is registered without the shared fields, and like the
        // two below it must leave no alarm.
        LocalPushManager.registerLocalPush(new JSONObject("{\"id\":\"late\",\"hour\":25,\"repeatType\":1}"));
        // A date that does not exist and a date in the past are both refused.
        register("{\"id\":\"no-such-day\",\"repeatType\":0,\"year\":2030,\"month\":2,\"day\":30}");
        register("{\"id\":\"past\",\"repeatType\":0,\"year\":2001,\"month\":1,\"day\":1}");
        assertEquals("[ok]", scheduled().keySet().toString());
    }

    @Test
    public void cancelRemovesOneOrAll() throws Exception {
        register("{\"id\":\"a\",\"repeatType\":1}");
        register("{\"id\":\"b\",\"repeatType\":1}");
        // Cancelling by id removes only that push; cancelling all then leaves no alarm.
        LocalPushManager.cancelLocalPush(new JSONObject("{\"id\":\"a\"}"));
        assertEquals("[b]", scheduled().keySet().toString());
        LocalPushManager.cancelAllLocalPush(new JSONObject());
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void aFiredAlarmShowsItsNotificationAndARepeatingOneIsSetAgain() throws Exception {
        register("{\"id\":\"daily\",\"repeatType\":1}");
        // Android hands the alarm's broadcast to the receiver the manifest declares for it.
        Intent fired = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        // The saved broadcast intent must resolve to GamePushClientReceiver before the test calls
        // onReceive directly.
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(GamePushClientReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new GamePushClientReceiver().onReceive(app(), fired);
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Chips", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Free chips", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // After firing, a daily push is scheduled again for the next 20:30.
        assertEquals(next(d -> true), scheduled().get("daily"));
    }
}
