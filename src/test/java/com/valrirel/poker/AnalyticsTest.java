/*
 * Starts the app, then checks that game events reach Facebook and Firebase and that logins and
 * payments reach TalkingData and AppsFlyer. It does so by reading the SDKs' debug log lines and
 * recorded events.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.game.sdk.SdkManager;
import com.netease.game.util.AppBridge;
import com.tendcloud.tenddata.TCAgent;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestBase {
    @Before
    public void start() {
        startApp(true);
        // Debug logging is switched on so that Facebook app events and AppsFlyer sends appear in
        // the log. The log is then cleared so each test reads only its own entries.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppsFlyerLib.getInstance().setDebugLog(true);
        ShadowLog.clear();
    }

    /**
     * Returns, in logging order, the messages of every log entry whose tag contains tagPart.
     */
    private static List<String> logged(String tagPart) {
        return ShadowLog.getLogs().stream().filter(l -> l.tag.contains(tagPart)).map(l -> l.msg).collect(Collectors.toList());
    }

    private static Bundle lastFirebase(String name) {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);
        // lastIndexOf picks the latest event of that name, and the params list is read at the same
        // index. If the name is missing, the index is -1 and get throws.
        int at = firebase.getEventNames().lastIndexOf(name);
        return firebase.getEventParams().get(at);
    }

    @Test
    public void eventsGoToFacebookAndFirebaseWithStringParams() {
        AppBridge.getDataCollectionComponent().addEvent("evt", "{\"a\":1,\"b\":\"x\"}");
        Bundle params = lastFirebase("evt");
        // The number 1 from the JSON arrives as the string "1", both in Firebase and in the
        // Facebook log.
        assertEquals("1", params.getString("a"));
        assertEquals("x", params.getString("b"));
        String facebook = logged("AppEvents").stream().filter(m -> m.contains("\"_eventName\":\"evt\"")).findFirst().get();
        assertTrue(facebook, facebook.contains("\"a\":\"1\"") && facebook.contains("\"b\":\"x\""));
    }

    @Test
    public void malformedJsonStillLogsTheEventWithoutParams() {
        AppBridge.getDataCollectionComponent().addEvent("broken", "{a:");
        assertTrue(lastFirebase("broken").isEmpty());
        assertTrue(logged("AppEvents").stream().anyMatch(m -> m.contains("\"_eventName\":\"broken\"")));
    }

    @Test
    public void loginAndPaymentReachTalkingDataAndAppsFlyer() throws Exception {
        SdkManager.loginSuccessNotify(new JSONObject("{\"userId\":\"501\",\"userLevel\":\"7\",\"vipLevel\":\"1\"}"));
        SdkManager.paySuccessNotify(new JSONObject("{\"userId\":\"501\",\"orderId\":\"ord-1\",\"amount\":499,\"currencyType\":\"USD\",\"payType\":\"googleplay\"}"));
        // Waits for the purchase, which is logged after the login, before checking the login and
        // the user id.
        idleUntil(() -> logged("AppsFlyer").contains("******* sendTrackingWithEvent: af_purchase"));
        assertTrue(logged("AppsFlyer").contains("******* sendTrackingWithEvent: af_login"));
        assertTrue(logged("AppsFlyer").contains("setCustomerUserId = 501"));
        List<String> talkingData = TCAgent.getEvents();
        assertTrue(talkingData.contains("login account=501 level=7 vip=1"));
        // TalkingData gets the amount in cents, 499, whereas AppsFlyer gets the revenue in units.
        assertTrue(talkingData.contains("pay account=501 order=ord-1 amount=499 currency=USD payType=googleplay"));
    }

    @Test
    public void trackersAnswerTheirIdsAndTrackEventReachesAppsFlyer() throws Exception {
        String tdid = AppBridge.getTalkingDataComponent().getTdid();
        assertFalse(tdid.isEmpty());
        // A second call must return the same id.
        assertEquals(tdid, AppBridge.getTalkingDataComponent().getTdid());
        assertFalse(AppBridge.getAppsFlyerComponent().getAppsFlyerUID().isEmpty());
        // The value is cast to Object so the singleton map fits trackEvent's map type.
        AppBridge.getAppsFlyerComponent().trackEvent("level_up", Collections.singletonMap("level", (Object) 3));
        idleUntil(() -> logged("AppsFlyer").contains("******* sendTrackingWithEvent: level_up"));
        assertTrue(logged("AppsFlyer").contains("******* sendTrackingWithEvent: level_up"));
    }
}
