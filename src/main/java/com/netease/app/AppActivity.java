/*
 * Sets up the game's main activity and passes its lifecycle on to the SDK and bridge layers. In
 * onCreate it fixes the orientation from a native flag and keeps the screen on. It then registers
 * share, analytics and attribution components with AppBridge, starts local push, and hands
 * SdkManager the app's channel, login and pay components before giving the activity to the JNI
 * helper. Resume, pause and destroy are passed to SdkManager and AppBridge, and activity results
 * go to SdkManager and the Facebook helper. A static field exposes the current instance.
 */
package com.netease.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.netease.appsflyer.AppsFlyerGameComponent;
import com.netease.facebook.FacebookShareComponent;
import com.netease.facebook.FacebookUtil;
import com.netease.game.common.activities.GameActivity;
import com.netease.game.common.document.LTRepository;
import com.netease.game.push.LocalPushManager;
import com.netease.game.sdk.SdkManager;
import com.netease.game.util.AppBridge;
import com.netease.talkingdata.TalkingDataGameComponent;
import com.netease.whatsapp.WhatsappShareComponent;

import org.cocos2dx.utils.PSJNIHelper;

public class AppActivity extends GameActivity {
    /**
     * Holds the instance from the most recent onCreate; it is null before the first one, and
     * nothing here clears it on destroy.
     */
    private static AppActivity mInstance = null;
    public static AppActivity getInstance(){
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;

        // The orientation comes from native code, so the native library must already be loaded
        // here, or Java throws UnsatisfiedLinkError.
        if (nativeIsLandScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String channelName = LTRepository.getChannel();
        // The channel read from LTRepository is registered along with the activity, before any
        // component is attached to AppBridge.
        AppBridge.setGameActivity(this, channelName);

        AppBridge.setFacebookShareComponent(new FacebookShareComponent());
        AppBridge.setWhatsappShareComponent(new WhatsappShareComponent());
        AppBridge.setDataCollectionComponent(new SimpleDataCollectionComponent());
        AppBridge.setTalkingDataComponent(new TalkingDataGameComponent());
        AppBridge.setAppsFlyerComponent(new AppsFlyerGameComponent());
        LocalPushManager.init(this);

        // Each pay, login and channel component's init runs from inside the SDK, so
        // SdkManager.getContext in AppPayComponent depends on this call.
        SdkManager.initSdk(this, new AppChannelComponent(), new AppLoginComponent(), new AppPayComponent());

        PSJNIHelper.setActivity(this);
    }

    @Override
    protected void onResume() {
        // SdkManager resumes before the base class and AppBridge after it; onPause and onDestroy
        // reverse this, notifying both before calling super.
        SdkManager.onResume();
        super.onResume();
        AppBridge.onGameActivityResume();
    }

    @Override
    public void onPause() {
        SdkManager.onPause();
        AppBridge.onGameActivityPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        SdkManager.onDestroy();
        AppBridge.onGameActivityDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Log.i("onKeyDown", "exit");
                // Back ends the whole process at once instead of finishing the activity, so no
                // pause or destroy callbacks run and true is returned.
                System.exit(0);
                break;
            }
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    private static native boolean nativeIsLandScape();

    private static native boolean nativeIsDebug();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what lets the Google Play purchase flow in AppPayComponent finish.
        SdkManager.onActivityResult(requestCode, resultCode, data);
        FacebookUtil.getInstance().onActivityResult(requestCode, resultCode,data);
    }
}
