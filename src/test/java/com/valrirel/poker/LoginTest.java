/*
 * Checks SdkManager's login, auto login, logout and login-success calls, with Facebook as the one
 * sign-in type that reaches a provider. start registers login1 and logout1 as the script
 * listeners, so payloads name them unless a test registers another. loginAnswered plays the
 * Facebook round trip: SdkManager.login starts FacebookActivity for a result from the game
 * activity, and the test feeds back a result built by FacebookActivityAnswers. Several payloads
 * are compared as exact JSON strings, so their key order matters.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookActivityAnswers;
import com.netease.app.AppActivity;
import com.netease.game.sdk.SdkManager;
import com.netease.game.util.GameData;
import com.tendcloud.tenddata.TCAgent;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = startApp(true).get();
        SdkManager.registerLoginListener(new JSONObject("{\"listener\":\"login1\"}"));
        SdkManager.registerLogoutListener(new JSONObject("{\"listener\":\"logout1\"}"));
    }

    /**
     * The expiry is relative to now, so a negative expiresInMs gives a token that has already
     * expired.
     */
    private static AccessToken token(String user, long expiresInMs) {
        return new AccessToken("tok-" + user, FacebookSdk.getApplicationId(), user,
                Collections.singletonList("public_profile"), null, null,
                new Date(System.currentTimeMillis() + expiresInMs), null, null);
    }

    /** Logs in and hands FacebookActivity's answer back through the game activity. */
    private void loginAnswered(int resultCode, java.util.function.Function<Intent, Intent> answer) throws Exception {
        SdkManager.login(new JSONObject("{\"loginType\":\"facebook\"}"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, resultCode, answer.apply(started.intent));
        idle();
    }

    @Test
    public void registeringAListenerReleasesThePreviousOne() throws Exception {
        // A registered listener id stays retained until another listener replaces it.
        assertTrue(PSJNIHelper.getRetained().contains("login1"));
        SdkManager.registerLoginListener(new JSONObject("{\"listener\":\"login2\"}"));
        assertFalse(PSJNIHelper.getRetained().contains("login1"));
        assertTrue(PSJNIHelper.getRetained().contains("login2"));
    }

    @Test
    public void facebookLoginAnswersSuccessCancelAndError() throws Exception {
        int before = payloadCount();
        // Three rounds in turn: a logged-in answer, a cancel with no data and an error saying
        // denied; each yields one payload.
        loginAnswered(Activity.RESULT_OK, started -> FacebookActivityAnswers.loggedIn(started, token("u1", 3600000)));
        loginAnswered(Activity.RESULT_CANCELED, started -> null);
        loginAnswered(Activity.RESULT_OK, started -> FacebookActivityAnswers.failed(started, "denied"));
        assertEquals(3, payloadsAfter(before).size());
        JSONObject ok = new JSONObject(payloadsAfter(before).get(0));
        assertEquals("login1", ok.getString("listener"));
        assertEquals(1, ok.getInt("isSuccess"));
        assertEquals("u1", ok.getString("sdkUid"));
        assertEquals("tok-u1", ok.getString("sdkToken"));
        assertEquals("facebook", ok.getString("loginType"));
        // A cancel is told as isCancel 1 with no error message.
        assertEquals("{\"isCancel\":1,\"listener\":\"login1\"}", payloadsAfter(before).get(1));
        assertEquals("denied", new JSONObject(payloadsAfter(before).get(2)).getString("errorMessage"));
        // The error text is also shown to the user as a toast.
        assertEquals("denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondLoginWhileOneRunsIsDroppedAndOtherTypesFailAtOnce() throws Exception {
        // The first login's activity never answers, so the second login, made while it is pending,
        // must start nothing.
        SdkManager.login(new JSONObject("{\"loginType\":\"facebook\"}"));
        shadowOf(activity).getNextStartedActivityForResult();
        SdkManager.login(new JSONObject("{\"loginType\":\"facebook\"}"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A fresh app start clears the pending login; a google login then fails at once with an
        // empty errorMessage, starts no activity and shows no toast.
        AppActivity again = startApp(true).get();
        int before = payloadCount();
        SdkManager.registerLoginListener(new JSONObject("{\"listener\":\"login3\"}"));
        SdkManager.login(new JSONObject("{\"loginType\":\"google\"}"));
        idle();
        assertEquals("{\"listener\":\"login3\",\"errorMessage\":\"\"}", payloadsAfter(before).get(0));
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void autoLoginUsesAnUnexpiredCachedToken() throws Exception {
        int before = payloadCount();
        // An unexpired cached token answers with its user and token; an expired one fails with an
        // empty errorMessage.
        AccessToken.setCurrentAccessToken(token("u2", 3600000));
        SdkManager.autoLogin(new JSONObject("{\"loginType\":\"facebook\"}"));
        AccessToken.setCurrentAccessToken(token("u3", -1000));
        SdkManager.autoLogin(new JSONObject("{\"loginType\":\"facebook\"}"));
        idle();
        JSONObject ok = new JSONObject(payloadsAfter(before).get(0));
        assertEquals("u2", ok.getString("sdkUid"));
        assertEquals("tok-u2", ok.getString("sdkToken"));
        assertEquals("{\"listener\":\"login1\",\"errorMessage\":\"\"}", payloadsAfter(before).get(1));
    }

    @Test
    public void logoutEndsTheFacebookSession() throws Exception {
        AccessToken.setCurrentAccessToken(token("u4", 3600000));
        int before = payloadCount();
        // Logging out of Facebook clears the current token, and a guest logout also answers
        // success; the auto login after it therefore finds no token and fails.
        SdkManager.logout(new JSONObject("{\"loginType\":\"facebook\"}"));
        SdkManager.logout(new JSONObject("{\"loginType\":\"guest\"}"));
        SdkManager.autoLogin(new JSONObject("{\"loginType\":\"facebook\"}"));
        idle();
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("{\"isSuccess\":1,\"listener\":\"logout1\"}", payloadsAfter(before).get(0));
        assertEquals("{\"isSuccess\":1,\"listener\":\"logout1\"}", payloadsAfter(before).get(1));
        assertEquals("{\"listener\":\"login1\",\"errorMessage\":\"\"}", payloadsAfter(before).get(2));
    }

    @Test
    public void loginSuccessNotifyKeepsTheUserAndTellsAnalytics() throws Exception {
        // gameBuild is passed as a number and must come back as the string "12" among the public
        // HTTP params.
        SdkManager.loginSuccessNotify(new JSONObject("{\"userId\":\"77\",\"userToken\":\"t77\",\"userName\":\"Ann\","
                + "\"accountId\":\"a77\",\"gameBuild\":12,\"userLevel\":\"5\",\"vipLevel\":\"2\"}"));
        idle();
        Map<String, String> params = GameData.getInstance().getPublicHttpParam();
        assertEquals("77", params.get("userId"));
        assertEquals("t77", params.get("userToken"));
        assertEquals("Ann", params.get("userName"));
        assertEquals("a77", params.get("accountId"));
        assertEquals("12", params.get("gameBuild"));
        // The login is also reported to analytics as an event carrying the account, level and vip
        // values.
        assertTrue(TCAgent.getEvents().contains("login account=77 level=5 vip=2"));
    }
}
