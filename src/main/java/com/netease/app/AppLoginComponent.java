/*
 * Login component that picks a provider by the loginType string in the request. Only "facebook" is
 * supported; login, autoLogin and logout forward to a FacebookLogin built with this component so
 * it can report results back. Any other type fails at once, or logs out locally.
 */
package com.netease.app;

import android.util.Log;

import com.netease.facebook.FacebookLogin;
import com.netease.game.sdk.SdkLoginComponent;

import org.json.JSONObject;

public class AppLoginComponent extends SdkLoginComponent {
    private FacebookLogin facebookLoginComponent = new FacebookLogin(this);
    public AppLoginComponent() {
        super();
    }

    public void init() {
        super.init();
        facebookLoginComponent.init();
    }

    public String getLoginTag()
    {
        return "common";
    }

    /**
     * isLogining is set here, and this class never clears it, so repeat calls are ignored while it
     * stays true. optString gives "" for a missing key, so a request without loginType takes the
     * onLoginFail branch.
     */
    public void login(JSONObject parmas) {
        if (isLogining) {
            Log.d("loginComponent", "login isLogining");
            return;
        }
        isLogining = true;
        if(parmas.optString("loginType").equals("facebook"))
        {
            facebookLoginComponent.login(parmas);
        }else
        {
            onLoginFail("");
        }
    }

    public void autoLogin(JSONObject parmas) {
        if (isLogining) {
            Log.d("loginComponent", "autoLogin isLogining");
            return;
        }
        isLogining = true;
        if(parmas.optString("loginType").equals("facebook"))
        {
            facebookLoginComponent.autoLogin(parmas);
        }else
        {
            onLoginFail("");
        }
    }

    /**
     * Unlike login, logout does not check or change isLogining.
     */
    public void logout(JSONObject parmas)
    {
        if(parmas.optString("loginType").equals("facebook"))
        {
            facebookLoginComponent.logout(parmas);
        }else
        {
            onLogout();
        }
    }
}
