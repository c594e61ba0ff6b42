/*
 * Checks app parts that have no screen of their own: SdkManager.onExit, the date helpers in
 * TimeUtils, the values LTRepository holds after start, and the params and headers GameHttpRequest
 * adds. Tests that read the channel, version or device id call startApp first and read
 * LTRepository afterwards. The HTTP test runs its own GameServer and stops it in a finally block,
 * so a failing assertion does not leave the server running.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.provider.Settings;

import com.common.push.util.TimeUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.netease.app.AppActivity;
import com.netease.game.common.context.AppContext;
import com.netease.game.common.document.LTRepository;
import com.netease.game.common.network.GameHttpRequest;
import com.netease.game.sdk.SdkManager;

import cz.msebera.android.httpclient.Header;

import gameserver.GameServer;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

public class ChannelAndUtilitiesTest extends AppTestBase {
    @Test
    public void onExitEndsTheGame() throws Exception {
        AppActivity activity = startApp(true).get();
        SdkManager.onExit(new JSONObject());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void releaseAndSystemTimes() {
        // The year comes from the calendar so the assertions hold in any year: a date in the
        // current year prints as month and day, and one in the next year prints as its last two
        // year digits, which is what substring(2) of year + 1 gives.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("05月01日", TimeUtils.parseReleaseTime(year + "-05-01"));
        assertEquals((year + 1 + "").substring(2) + ".05.01", TimeUtils.parseReleaseTime((year + 1) + "-05-01"));
        // Empty input and text that is not a date both give an empty label rather than an
        // exception.
        assertEquals("", TimeUtils.parseReleaseTime(""));
        assertEquals("", TimeUtils.parseReleaseTime("soon"));

        // A full yyyy-MM-dd HH:mm:ss string must round-trip through parseSystemTime and
        // getFullDate, here on a leap day; empty or differently shaped input parses to 0.
        long at = TimeUtils.parseSystemTime("2024-02-29 13:45:10");
        assertEquals("2024-02-29 13:45:10", TimeUtils.getFullDate(at));
        assertEquals(0, TimeUtils.parseSystemTime(""));
        assertEquals(0, TimeUtils.parseSystemTime("29/02/2024"));
    }

    @Test
    public void releaseDateLabels() {
        Calendar today = Calendar.getInstance();
        String thisWeek = new SimpleDateFormat("yy-MM-dd").format(today.getTime());
        assertEquals("本" + TimeUtils.getCNLabelOfWeek(today.get(Calendar.DAY_OF_WEEK)) + "上映", TimeUtils.getReleaseDateInList(thisWeek));
        Calendar otherWeek = (Calendar) today.clone();
        // Moving 14 days toward mid-year (forward in the first half, back in the second) keeps the
        // date in the current year but puts it in another week, so the month-and-day label is
        // expected; the month gets one added because Calendar months start at 0.
        otherWeek.add(Calendar.DAY_OF_MONTH, otherWeek.get(Calendar.MONTH) < 6 ? 14 : -14);
        assertEquals((otherWeek.get(Calendar.MONTH) + 1) + "月" + otherWeek.get(Calendar.DAY_OF_MONTH) + "日上映",
                TimeUtils.getReleaseDateInList(new SimpleDateFormat("yy-MM-dd").format(otherWeek.getTime())));
        // A date from an earlier year prints as year and month only.
        assertEquals("2015年3月上映", TimeUtils.getReleaseDateInList("15-03-04"));
        assertEquals("", TimeUtils.getReleaseDateInList("next week"));
        assertEquals("周一", TimeUtils.getCNLabelOfWeek(Calendar.MONDAY));
        // 0 is outside Calendar's day-of-week range, which starts at 1, and gives an empty label.
        assertEquals("", TimeUtils.getCNLabelOfWeek(0));
    }

    @Test
    public void repositoryAfterTheStart() throws Exception {
        startApp(true);
        assertEquals("1.5", LTRepository.getVersion());
        assertEquals("googleplay", LTRepository.getChannel());
        assertEquals("32", LTRepository.getVersionCode());
        // A null host falls back to the default host rather than keeping the previous one.
        LTRepository.setHost(null);
        assertEquals("http://www.game.example/", LTRepository.getHost());
        LTRepository.setHost("http://game.test/");
        assertEquals("http://game.test/", LTRepository.getHost());
        // Reflection clears the private static channel field so the empty-channel fallback can be
        // checked without restarting the app.
        java.lang.reflect.Field channel = LTRepository.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, "");
        assertEquals("netease", LTRepository.getChannel());
        // Removing CHANNEL from the installed package's meta-data and calling init again shows the
        // same fallback when the manifest gives no channel, while the version is still read.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData.remove("CHANNEL");
        LTRepository.init(app());
        assertEquals("netease", LTRepository.getChannel());
        assertEquals("1.5", LTRepository.getVersion());

        String size = AppContext.getInstance().getDeviceInfo().getWidthPixels() + "*"
                + AppContext.getInstance().getDeviceInfo().getHeightPixels();
        // A zero width would mean no device info was gathered, which would weaken the user agent
        // check below.
        assertTrue(size, !size.startsWith("0*"));
        assertEquals("NTES(android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + " " + Build.MODEL + ";" + size
                + ") netease Lottery/1.5_32", LTRepository.getUserAgent());
    }

    @Test
    public void gameHttpClientAddsTheDefaultParamsAndHeaders() throws Exception {
        // ANDROID_ID is set before startApp, so the app reads dev-123 as the device id it sends.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-123");
        startApp(true);
        GameServer server = new GameServer(0, Files.createTempDirectory("avatars").toFile());
        server.start();
        try {
            LTRepository.setHost("http://127.0.0.1:" + server.getPort() + "/");
            // A thread-safe list, since the test thread polls its size while the handlers add
            // answers.
            List<Integer> answered = new CopyOnWriteArrayList<>();
            TextHttpResponseHandler handler = new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, String body) {
                    answered.add(status);
                }

                @Override
                public void onFailure(int status, Header[] headers, String body, Throwable error) {
                    answered.add(status);
                }
            };
            // One GET and one POST with an extra page field, so both request kinds are checked for
            // the default params.
            new GameHttpRequest("client/notice.html").request(handler);
            RequestParams form = new RequestParams();
            form.put("page", "2");
            new GameHttpRequest("client/notice.html").requestByPost(form, handler);
            idleUntil(() -> answered.size() == 2);
            assertEquals("[200, 200]", answered.toString());
            // Each logged request must carry the version, channel, sub type and device id as
            // params, the app's user agent, and a host header with no port.
            for (GameServer.Request request : server.getRequests()) {
                assertEquals("1.5", request.params.get("ver"));
                assertEquals("googleplay", request.params.get("channel"));
                assertEquals("1", request.params.get("subMobileType"));
                assertEquals("dev-123", request.params.get("deviceId"));
                assertEquals(LTRepository.getUserAgent(), request.headers.get("user-agent"));
                assertEquals("127.0.0.1", request.headers.get("host"));
            }
            assertTrue(server.getRequests().stream().anyMatch(r -> "2".equals(r.params.get("page"))));
        } finally {
            server.stop();
        }
    }
}
