package com.netease.facebook;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.netease.game.common.context.AppContext;

/**
 * The one CallbackManager that Facebook login and share register with. The Facebook SDK is
 * initialised with the application context first, if nothing did so yet.
 */
public class FacebookUtil {
    private static FacebookUtil instance;
    private final CallbackManager callbackManager;

    private FacebookUtil() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(AppContext.getInstance().getContext());
        }
        callbackManager = CallbackManager.Factory.create();
    }

    public static synchronized FacebookUtil getInstance() {
        if (instance == null) {
            instance = new FacebookUtil();
        }
        return instance;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
