package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.netease.app.AppActivity;
import com.netease.game.util.GameConst;
import com.netease.game.util.LocationResult;
import com.netease.game.util.LocationUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationTest extends AppTestBase {
    private AppActivity activity;
    private ShadowLocationManager locations;

    /** Records what a request answered: a location as "lat,lng", a failure as "fail:code". */
    private static class Answers extends LocationResult {
        final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void gotLocation(Location location) {
            got.add(location.getLatitude() + "," + location.getLongitude());
        }

        @Override
        public void gotLocationFail(int errorCode) {
            got.add("fail:" + errorCode);
        }
    }

    @Before
    public void start() {
        activity = startApp(true).get();
        locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void theFirstFixAnswersAndStopsUpdates() {
        Answers answers = new Answers();
        LocationUtil.getInstance().startGetLocation(activity, answers);
        locations.simulateLocation(at(31.2, 121.5));
        idle();
        assertEquals("[31.2,121.5]", answers.got.toString());
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutAFixTheLastKnownOneAnswersAfterFiveSeconds() throws Exception {
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(22.3, 114.2));
        Answers answers = new Answers();
        LocationUtil.getInstance().startGetLocation(activity, answers);
        Thread.sleep(4000);
        assertTrue(answers.got.isEmpty());
        Thread.sleep(1500);
        assertEquals("[22.3,114.2]", answers.got.toString());
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    /** Asks without the permission, then hands the game activity the user's answer. */
    private Answers askedAndAnswered(String[] permissions, int[] grants) {
        AppActivity asking = startApp(true).get();
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Answers answers = new Answers();
        LocationUtil.getInstance().startGetLocation(asking, answers);
        assertEquals(GameConst.REQUEST_CODE_ASK_ACCESS_FINE_LOCATION, shadowOf(asking).getLastRequestedPermission().requestCode);
        if (grants.length == 1 && grants[0] == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        asking.onRequestPermissionsResult(GameConst.REQUEST_CODE_ASK_ACCESS_FINE_LOCATION, permissions, grants);
        locations.simulateLocation(at(1.5, 2.5));
        idle();
        return answers;
    }

    @Test
    public void thePermissionIsAskedAndItsAnswerRoutedBack() {
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        String fail = "[fail:" + GameConst.ERROR_CODE_LOCATION_APP_PERMISSION_DISABLE + "]";
        assertEquals("[1.5,2.5]", askedAndAnswered(fine, new int[] {PackageManager.PERMISSION_GRANTED}).got.toString());
        assertEquals(fail, askedAndAnswered(fine, new int[] {PackageManager.PERMISSION_DENIED}).got.toString());
        assertEquals(fail, askedAndAnswered(new String[0], new int[0]).got.toString());
    }

    @Test
    public void aDisabledNetworkProviderFailsAtOnce() {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Answers answers = new Answers();
        LocationUtil.getInstance().startGetLocation(activity, answers);
        assertEquals("[fail:" + GameConst.ERROR_CODE_LOCATION_NETWORK_PROVIDER_DISABLE + "]", answers.got.toString());
    }

    @Test
    public void aNewRequestSupersedesAPendingOne() {
        Answers first = new Answers();
        Answers second = new Answers();
        LocationUtil.getInstance().startGetLocation(activity, first);
        LocationUtil.getInstance().startGetLocation(activity, second);
        assertEquals(1, locations.getLocationUpdateListeners().size());
        locations.simulateLocation(at(10, 20));
        idle();
        assertTrue(first.got.isEmpty());
        assertEquals("[10.0,20.0]", second.got.toString());
    }
}
