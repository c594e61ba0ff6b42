/*
 * Runs the launcher and checks that it starts the game activity and finishes. It then starts the
 * app and checks the shared state left behind: orientation, the keep-screen-on flag, SdkManager's
 * context and components, AppBridge's components, the push service, the script bridge's activity
 * and AppContext's context.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.netease.app.AndroidActivity;
import com.netease.app.AppActivity;
import com.netease.app.AppChannelComponent;
import com.netease.app.AppLoginComponent;
import com.netease.app.AppPayComponent;
import com.netease.game.common.context.AppContext;
import com.netease.game.sdk.SdkManager;
import com.netease.game.util.AppBridge;
import com.netease.pushclient.PushManager;

import org.cocos2dx.utils.PSJNIHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start as the launcher runs it; README's start command runs this test and prints what came up. */
public class AppStartTest extends AppTestBase {
    @Test
    public void launcherHandsOverToTheGameActivity() {
        // setup() takes the launcher through its lifecycle up to resume. peekNextStartedActivity
        // then reads the intent it started without launching it.
        AndroidActivity launcher = Robolectric.buildActivity(AndroidActivity.class).setup().get();
        assertEquals(AppActivity.class.getName(), shadowOf(launcher).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // The game activity is built through the test base; the launcher's intent above is only
        // inspected, not followed.
        AppActivity activity = startApp(true).get();
        // The summary is printed before the assertions, so it shows even when one of them fails.
        System.out.println("shown: " + activity.getClass().getName()
                + ", requested orientation: " + activity.getRequestedOrientation()
                + ", channel component: " + SdkManager.getChannelComponent().getClass().getSimpleName()
                + ", login: " + SdkManager.getLoginTag() + ", pay: " + SdkManager.getPayTag()
                + ", script bridge activity: " + PSJNIHelper.getActivity()
                + ", script payloads: " + PSJNIHelper.getPayloads()
                + ", dialog: " + ShadowDialog.getLatestDialog());

        assertSame(activity, AppActivity.getInstance());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // FLAG_KEEP_SCREEN_ON is one bit in the window attribute flags, so it is tested by
        // masking.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, SdkManager.getContext());
        assertTrue(SdkManager.getLoginComponent() instanceof AppLoginComponent);
        assertTrue(SdkManager.getPayComponent() instanceof AppPayComponent);
        assertTrue(SdkManager.getChannelComponent() instanceof AppChannelComponent);
        assertNotNull(AppBridge.getFacebookShareComponent());
        assertNotNull(AppBridge.getWhatsappShareComponent());
        assertNotNull(AppBridge.getDataCollectionComponent());
        assertTrue(PushManager.isServiceStarted());
        assertSame(activity, PSJNIHelper.getActivity());
        // The context kept must be the application itself, not the activity.
        assertSame(app(), AppContext.getInstance().getContext());
    }
}
