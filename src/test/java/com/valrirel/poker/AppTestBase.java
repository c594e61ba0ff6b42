package com.valrirel.poker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;



import com.netease.app.AndroidActivity;
import com.netease.app.AppActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.utils.PSJNIHelper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does: the launcher AndroidActivity, then the activity it hands over to. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants what an install grants and, with playStore, installs the Play Store app. Google Play
     * services are not on this device, so their advertising id service can't be bound.
     */
    protected ActivityController<AppActivity> startApp(boolean playStore) {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        if (playStore) {
            PackageInfo store = new PackageInfo();
            store.packageName = "com.android.vending";
            shadowOf(app().getPackageManager()).installPackage(store);
        }
        AndroidActivity launcher = Robolectric.buildActivity(AndroidActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        shadowOf(launcher).clearNextStartedActivities();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, next).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** The payloads handed to the script after the first count ones. */
    protected static List<String> payloadsAfter(int count) {
        List<String> all = PSJNIHelper.getPayloads();
        return all.subList(count, all.size());
    }

    protected static int payloadCount() {
        return PSJNIHelper.getPayloads().size();
    }
}
