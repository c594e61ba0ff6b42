/*
 * Gets one network-provider location fix for a GameActivity and delivers it to a LocationResult.
 * startGetLocation checks the provider and the fine-location permission, asking for the permission
 * if needed. It then starts live updates and a 5-second Timer. Whichever fires first reports: the
 * listener sends the live fix and cancels the timer, or the timer task stops updates and falls
 * back to the last known location. The singleton's timer, manager, result and listener fields are
 * shared by both paths, so a new request first tears down any pending one.
 */
package com.netease.game.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.netease.game.common.activities.GameActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LocationUtil {
    /**
     * Non-null while an attempt's fallback may still be pending; startGetLocation uses it to
     * detect and tear down an earlier request.
     */
    private Timer timer;
    private LocationManager mLocationManager;
    private LocationResult locationResult;
    private MyLocationListener myLocationListener = new MyLocationListener();
    private static LocationUtil instance = null;
    /**
     * Lazy singleton with an unsynchronized null check, so the first call should come from a
     * single thread.
     */
    public static LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    private LocationUtil() {

    }

    public void startGetLocation(final GameActivity activity, LocationResult result) {
        // Uses the previous attempt's manager to detach the shared listener before
        // mLocationManager is reassigned below, so the old attempt cannot report into the new
        // result.
        if (timer != null){
            mLocationManager.removeUpdates(myLocationListener);
            timer.cancel();
            timer = null;
        }
        locationResult = result;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager != null) {
            // A disabled network provider fails at once with code 2, before any permission check
            // or prompt.
            if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                result.gotLocationFail(GameConst.ERROR_CODE_LOCATION_NETWORK_PROVIDER_DISABLE);
                return;
            }
            // Three outcomes: granted starts the request, PERMISSION_DENIED_APP_OP fails with code
            // 3, and any other denial prompts the user.
            int state = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (state == PermissionChecker.PERMISSION_GRANTED) {
                executeGetLocation(activity);
            } else if (state == PermissionChecker.PERMISSION_DENIED_APP_OP) {
                result.gotLocationFail(GameConst.ERROR_CODE_LOCATION_APP_PERMISSION_DISABLE);
            } else {
                // The listener is registered under the same request code passed to
                // requestPermissions below, and before the request, so it is in place when the
                // answer comes back.
                activity.setPermissionListener(GameConst.REQUEST_CODE_ASK_ACCESS_FINE_LOCATION, new PermissonListener() {
                    @Override
                    public void onGrantListenerSuccess() {
                        executeGetLocation(activity);
                    }

                    @Override
                    public void onGrantListenerFail() {
                        // Reports through the field rather than the parameter, so it goes to
                        // whichever result is current when the user answers.
                        locationResult.gotLocationFail(GameConst.ERROR_CODE_LOCATION_APP_PERMISSION_DISABLE);
                    }
                });
                ActivityCompat
                        .requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                GameConst.REQUEST_CODE_ASK_ACCESS_FINE_LOCATION);
            }
        } else {
            // A missing location service is reported with the same code as a disabled provider.
            result.gotLocationFail(GameConst.ERROR_CODE_LOCATION_NETWORK_PROVIDER_DISABLE);
        }
    }

    private void executeGetLocation(GameActivity activity){
        try {
            // Zero minimum time and distance ask for a fix as soon as one is available. If a
            // SecurityException is thrown here, the timer below is still scheduled, so the
            // fallback reports after 5 seconds.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, myLocationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        timer = new Timer();
        // 5000 ms is the limit on waiting for a live fix before GetLastLocation runs.
        timer.schedule(new GetLastLocation(), 5000);
    }


    /**
     * One shared instance is passed both to requestLocationUpdates and to every removeUpdates
     * call, which is why removal through it detaches any pending attempt.
     */
    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Cancelling first keeps the fallback task from also reporting, so the result gets at
            // most one callback from this path.
            timer.cancel();
            timer = null;
            if (location == null){
                locationResult.gotLocationFail(GameConst.ERROR_CODE_LOCATION_CANNOT_GET);
            } else {
                locationResult.gotLocation(location);
            }
            // Detaches after the first fix, so later updates do not report again.
            mLocationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Provider status changes are received but no case takes any action.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    break;
                case LocationProvider.AVAILABLE:
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Fallback that runs on the Timer's background thread once the 5-second wait ends without a
     * live fix.
     */
    class GetLastLocation extends TimerTask {
        /**
         * Captured when the task is built, just after the outer timer is assigned, so run cancels
         * the timer it was scheduled on even if a later request has replaced the field.
         */
        private final Timer timer = LocationUtil.this.timer;

        @Override
        public void run() {
            // Stops live updates first, so a late fix cannot report after this fallback result.
            mLocationManager.removeUpdates(myLocationListener);
            try {
                // A null last-known location, like a SecurityException, becomes failure code 1.
                Location lastNetworkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastNetworkLocation != null){
                    locationResult.gotLocation(lastNetworkLocation);
                } else {
                    locationResult.gotLocationFail(GameConst.ERROR_CODE_LOCATION_CANNOT_GET);
                }
            } catch (SecurityException e) {
                locationResult.gotLocationFail(GameConst.ERROR_CODE_LOCATION_CANNOT_GET);
            }
            // A timer that has fired ends its thread.
            timer.cancel();
        }
    }
}
