/*
 * Drives the game's Google Play purchase path against a local GameServer that each test starts and
 * points LTRepository at before the app launches. A test then calls SdkManager.openPay, a login or
 * a broadcast, and checks three results: the payloads sent back to the script since a saved count,
 * the requests the server recorded, and which purchases IabHelper still lists as owned. A purchase
 * the server answers, whether accepted or refused, is consumed. One whose check cannot reach the
 * server is kept and verified after the next login. lastMessage reads the error dialogs.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.googleplay.util.IabHelper;
import com.googleplay.util.Purchase;
import com.netease.app.AppActivity;
import com.netease.game.common.document.LTRepository;
import com.netease.game.sdk.SdkManager;
import com.tendcloud.tenddata.TCAgent;

import gameserver.GameServer;

import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTestBase {
    private GameServer server;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // Each run gets a fresh temporary directory, so files written by one test never reach the
        // next.
        server = new GameServer(0, Files.createTempDirectory("avatars").toFile());
        server.start();
        // This needs getPort, so it must follow start. It must also come before startApp so that
        // the app's first requests already go to this server.
        LTRepository.setHost("http://127.0.0.1:" + server.getPort() + "/");
        activity = startApp(true).get();
    }

    @After
    public void stop() {
        // The unreachable-server test calls start again, so this stops whichever server instance
        // is current.
        server.stop();
    }

    private static void login(String userId) throws Exception {
        // For example, login("42") sends userId "42" and userToken "t42". idle lets the main
        // looper handle what the notify posted.
        SdkManager.loginSuccessNotify(new JSONObject().put("userId", userId).put("userToken", "t" + userId));
        idle();
    }

    private static String lastMessage() {
        // Gives null until some alert dialog has been shown, otherwise that dialog's message as a
        // String.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aNewPurchaseFlowEndsInCancelOrFailure() throws Exception {
        // Payloads are only compared from this count on, so earlier ones from app start are
        // ignored.
        int before = payloadCount();
        // The first pass is cancelled. The second returns OK but with an empty Intent carrying no
        // purchase data, which the flow treats as a failed purchase.
        for (int resultCode : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            SdkManager.openPay(new JSONObject("{\"sdkProductId\":\"chips_100\",\"listener\":\"pay1\"}"));
            idle();
            ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(10001, flow.requestCode);
            assertEquals("chips_100", flow.intent.getStringExtra("sku"));
            // The result goes back through the game activity, which must pass it on to the
            // purchase flow for either payload to appear.
            shadowOf(activity).receiveResult(flow.intent, resultCode, new Intent());
            idle();
        }
        // A cancel adds isCancel:1, while a failure carries the listener alone, as the next line
        // shows.
        assertEquals("{\"isCancel\":1,\"listener\":\"pay1\"}", payloadsAfter(before).get(0));
        assertEquals("{\"listener\":\"pay1\"}", payloadsAfter(before).get(1));
        assertTrue(lastMessage().startsWith("Error: Error purchasing"));
    }

    /** Owns a purchase, opens pay for it and answers what the script heard once it was consumed. */
    private static String payOwned(String userId, String token, String listener) throws Exception {
        login(userId);
        // The signature is "sig-" plus the token, so "token-1" is sent as "sig-token-1".
        Purchase owned = new Purchase("chips_500", "com.valrirel.poker", token, "sig-" + token);
        // Because the item is owned before openPay, the flow verifies it instead of starting a new
        // purchase, which is why no purchase activity is started later.
        IabHelper.addOwnedPurchase(owned);
        int before = payloadCount();
        SdkManager.openPay(new JSONObject().put("sdkProductId", "chips_500").put("listener", listener));
        // Consumption removes the item from the owned list. The test relies on the script's answer
        // being posted by then.
        idleUntil(() -> !IabHelper.getOwnedPurchases().contains(owned));
        return payloadsAfter(before).get(0);
    }

    @Test
    public void anOwnedPurchaseIsVerifiedWithTheServerAndConsumed() throws Exception {
        assertEquals("{\"isSuccess\":1,\"listener\":\"pay2\"}", payOwned("42", "token-1", "pay2"));
        GameServer.Request request = server.getRequests().get(server.getRequests().size() - 1);
        assertEquals("/client/validateGooglePlayOrder.html", request.path);
        assertEquals("sig-token-1", request.params.get("signature"));
        assertEquals("chips_500", request.params.get("sdkProductId"));
        assertEquals("com.valrirel.poker", request.params.get("packageName"));
        assertEquals("token-1", request.params.get("payToken"));
        assertEquals("42", request.params.get("userId"));
        // An owned purchase is settled without launching the purchase screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aRefusedPurchaseIsStillConsumed() throws Exception {
        // An empty userId is refused, so the answer carries only the listener. payOwned still
        // waits for consumption, so a refused purchase does not stay owned.
        assertEquals("{\"listener\":\"pay3\"}", payOwned("", "token-2", "pay3"));
    }

    @Test
    public void anUnreachableServerFailsAndTheNextCheckVerifiesTheKeptPurchase() throws Exception {
        login("43");
        Purchase owned = new Purchase("chips_900", "com.valrirel.poker", "token-3", "sig-3");
        IabHelper.addOwnedPurchase(owned);
        // Stopping the server first means the verification request cannot connect.
        server.stop();
        int before = payloadCount();
        SdkManager.openPay(new JSONObject("{\"sdkProductId\":\"chips_900\",\"listener\":\"pay4\"}"));
        // The purchase is not consumed here, so the wait is on a new payload instead.
        idleUntil(() -> payloadCount() > before);
        assertEquals("{\"listener\":\"pay4\"}", payloadsAfter(before).get(0));
        assertTrue(IabHelper.getOwnedPurchases().contains(owned));

        // A new server with an empty request log and a fresh app come up, so get(0) below is the
        // first request after the restart. The login then triggers the check of the kept purchase.
        start();
        login("43");
        idleUntil(() -> !IabHelper.getOwnedPurchases().contains(owned));
        assertEquals("token-3", server.getRequests().get(0).params.get("payToken"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void thePurchasesUpdatedBroadcastChecksForOwnedPurchases() throws Exception {
        login("44");
        Purchase owned = new Purchase("chips_100", "com.valrirel.poker", "token-4", "sig-4");
        IabHelper.addOwnedPurchase(owned);
        // The broadcast alone, with no openPay, makes the app look for owned purchases and verify
        // them.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idleUntil(() -> !IabHelper.getOwnedPurchases().contains(owned));
        assertEquals("token-4", server.getRequests().get(0).params.get("payToken"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void setupAndQueryFailuresShowTheErrorDialog() throws Exception {
        // With the store package gone, billing cannot connect, and openPay reports the inventory
        // query failure.
        shadowOf(app().getPackageManager()).removePackage(IabHelper.STORE_PACKAGE);
        SdkManager.openPay(new JSONObject("{\"sdkProductId\":\"chips_100\",\"listener\":\"pay5\"}"));
        idle();
        assertTrue(lastMessage().startsWith("Error: Failed to query inventory"));

        // Clearing the shown dialogs means lastMessage next reads only the dialog from the fresh
        // start.
        ShadowDialog.reset();
        startApp(false);
        assertTrue(lastMessage().startsWith("Error: Problem setting up in-app billing"));
    }

    @Test
    public void paySuccessNotifyReachesAnalytics() throws Exception {
        SdkManager.paySuccessNotify(new JSONObject("{\"userId\":\"9\",\"orderId\":\"o9\",\"currencyType\":\"USD\",\"payType\":\"googleplay\"}"));
        // The notify carries no amount, and the recorded event shows amount=0.
        assertTrue(TCAgent.getEvents().contains("pay account=9 order=o9 amount=0 currency=USD payType=googleplay"));
    }
}
