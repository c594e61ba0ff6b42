/*
 * Stand-in for the Xiaomi install referrer's listener type, which no registry here serves. The
 * AppsFlyer SDK names it in a class of its own; the JVM, unlike Android, needs the type to load that
 * class. The SDK looks for Xiaomi's client before it uses it and, with the client absent, never does.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
