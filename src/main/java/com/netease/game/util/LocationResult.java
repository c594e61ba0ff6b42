/*
 * Callback for one location request, which receives either a Location or a GameConst error code.
 */
package com.netease.game.util;

import android.location.Location;

public abstract class LocationResult{
    public abstract void gotLocation(Location location);
    public abstract void gotLocationFail(int errorCode);
}
