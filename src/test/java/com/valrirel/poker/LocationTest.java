/*
 * Checks how a location request from the script is answered, using Robolectric's location manager
 * with the network provider enabled and fine location granted in setup. locate starts a request
 * for a listener id, and the tests read the JSON payloads that arrive after the count taken in
 * start. They compare them with strings built by fix for a position or fail for an error code, so
 * key order and number formatting must match exactly. askedAndAnswered starts the app again with
 * the permission denied to drive the permission-request path.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.netease.app.AppActivity;
import com.netease.game.util.AppBridge;
import com.netease.game.util.GameConst;

import java.util.List;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

/** The script asks through AppBridge.startGetLocation and hears back through PSJNIHelper. */
public class LocationTest extends AppTestBase {
    private ShadowLocationManager locations;
    private int before;

    @Before
    public void start() {
        startApp(true);
        locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Taken last, so payloads from the app start are not counted.
        before = payloadCount();
    }

    private static void locate(String listener) throws Exception {
        AppBridge.startGetLocation(new JSONObject().put("listener", listener));
    }

    private static String fix(String listener, double lat, double lng) {
        // Doubles print through Java's default conversion, so 31.2 appears as 31.2 in the expected
        // payload.
        return "{\"listener\":\"" + listener + "\",\"isSuccess\":1,\"latitude\":" + lat + ",\"longitude\":" + lng + "}";
    }

    private static String fail(String listener, int errorCode) {
        return "{\"listener\":\"" + listener + "\",\"errorCode\":" + errorCode + "}";
    }

    private List<String> told() {
        return payloadsAfter(before);
    }

    /**
     * A network-provider location stamped with the current time.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void theFirstFixAnswersAndStopsUpdates() throws Exception {
        locate("loc1");
        locations.simulateLocation(at(31.2, 121.5));
        idle();
        assertEquals("[" + fix("loc1", 31.2, 121.5) + "]", told().toString());
        // After the first fix no update listener remains registered.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutAFixTheLastKnownOneAnswersAfterFiveSeconds() throws Exception {
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(22.3, 114.2));
        locate("loc2");
        // The two waits bracket the five-second mark: nothing is told by 4000 ms, and the last
        // known position is told by 5500 ms.
        Thread.sleep(4000);
        assertTrue(told().isEmpty());
        Thread.sleep(1500);
        assertEquals("[" + fix("loc2", 22.3, 114.2) + "]", told().toString());
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    /** Asks without the permission, then hands the game activity the user's answer. */
    private List<String> askedAndAnswered(String[] permissions, int[] grants) throws Exception {
        // A fresh game activity is started, and the permission is then denied, so locate has to
        // ask for it.
        AppActivity asking = startApp(true).get();
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int count = payloadCount();
        locate("ask");
        assertEquals(GameConst.REQUEST_CODE_ASK_ACCESS_FINE_LOCATION, shadowOf(asking).getLastRequestedPermission().requestCode);
        // A granted answer also grants the permission on the device, so the app's next permission
        // check passes.
        if (grants.length == 1 && grants[0] == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        asking.onRequestPermissionsResult(GameConst.REQUEST_CODE_ASK_ACCESS_FINE_LOCATION, permissions, grants);
        // The same fix is offered in every case; only a granted answer turns it into a position
        // payload.
        locations.simulateLocation(at(1.5, 2.5));
        idle();
        return payloadsAfter(count);
    }

    @Test
    public void thePermissionIsAskedAndItsAnswerRoutedBack() throws Exception {
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        String denied = "[" + fail("ask", GameConst.ERROR_CODE_LOCATION_APP_PERMISSION_DISABLE) + "]";
        assertEquals("[" + fix("ask", 1.5, 2.5) + "]", askedAndAnswered(fine, new int[] {PackageManager.PERMISSION_GRANTED}).toString());
        assertEquals(denied, askedAndAnswered(fine, new int[] {PackageManager.PERMISSION_DENIED}).toString());
        // Empty arrays, as when the request is cancelled, are answered like a denial.
        assertEquals(denied, askedAndAnswered(new String[0], new int[0]).toString());
    }

    @Test
    public void aDisabledNetworkProviderFailsAtOnce() throws Exception {
        // With the network provider off, the failure is told at once, without waiting for a fix.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locate("loc3");
        assertEquals("[" + fail("loc3", GameConst.ERROR_CODE_LOCATION_NETWORK_PROVIDER_DISABLE) + "]", told().toString());
    }

    @Test
    public void aNewRequestSupersedesAPendingOneAndReleasesItsListener() throws Exception {
        locate("loc4");
        locate("loc5");
        // The second request replaces the first: one listener stays, the script reference for loc4
        // is released, and only loc5 hears the fix.
        assertEquals(1, locations.getLocationUpdateListeners().size());
        assertFalse(PSJNIHelper.getRetained().contains("loc4"));
        locations.simulateLocation(at(10.5, 20.5));
        idle();
        assertEquals("[" + fix("loc5", 10.5, 20.5) + "]", told().toString());
    }
}
