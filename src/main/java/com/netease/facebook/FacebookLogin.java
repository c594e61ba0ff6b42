/*
 * Connects Facebook login to the game's LoginComponent. init registers one callback on the
 * CallbackManager shared through FacebookUtil, so it must run before login. login opens the
 * Facebook flow asking only for the public_profile read permission, and the result arrives in that
 * callback, which reports success, cancel or failure to the component. autoLogin skips the flow by
 * reusing a cached, unexpired token, and logout ends the SDK session before notifying the
 * component.
 */
package com.netease.facebook;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.netease.game.sdk.LoginComponent;
import com.netease.game.sdk.SdkManager;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLogin
{
    private CallbackManager callbackManager;
    private LoginComponent  loginComponent;

    public FacebookLogin(LoginComponent loginComponent)
    {
        this.loginComponent = loginComponent;
    }

    public void init()
    {
        //回调句柄
        callbackManager = FacebookUtil.getInstance().getCallbackManager();

        // 登录流程回调
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                AccessToken accessToken = loginResult.getAccessToken();
                String token = accessToken.getToken();
                String sdkUid = accessToken.getUserId();
                // Hands over the Facebook user id and access token, tagged with the fixed channel
                // name "facebook".
                loginComponent.onLoginSuccess(sdkUid, token, "facebook");
            }

            @Override
            public void onCancel()
            {
                Log.d("FacebookLogin", "callback cancel");
                loginComponent.onLoginCancel();
            }

            @Override
            public void onError(FacebookException exception)
            {
                Log.d("FacebookLogin", "callback onError");
                loginComponent.onLoginFail(exception.getMessage());
            }
        });
    }

    public void login(JSONObject data)
    {
        LoginManager.getInstance().logInWithReadPermissions(SdkManager.getContext(), Arrays.asList("public_profile"));
    }

    public void autoLogin(JSONObject data)
    {
        // 试图查看当前有没有登录过
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A null token means there is no earlier session, and an expired token is treated the same
        // way. Both end in onLoginFail with an empty message instead of opening the login screen.
        if (accessToken != null && !accessToken.isExpired())
        {
            String token = accessToken.getToken();
            String sdkUid = accessToken.getUserId();

            loginComponent.onLoginSuccess(sdkUid, token, "facebook");
        }
        else
        {
            loginComponent.onLoginFail("");
        }
    }

    public void logout(JSONObject data)
    {
        LoginManager.getInstance().logOut();
        loginComponent.onLogout();
    }
}
