/*
 * Base login behaviour shared by channel logins. It keeps the Lua-side login and logout listener
 * names and turns each login outcome into a JSON object, passed to PSJNIHelper.callLuaFunction
 * with the listener under "listener". Success carries isSuccess=1 plus the SDK uid, token and
 * type, failure carries errorMessage, and cancel carries isCancel=1. Subclasses supply the actual
 * login. After the game confirms it, loginSuccessNotify stores the player data in GameData and
 * reports the login to the analytics components.
 */
package com.netease.game.sdk;

import android.content.Intent;
import android.widget.Toast;

import com.netease.game.util.AppBridge;
import com.netease.game.util.AppsFlyerComponent;
import com.netease.game.util.GameData;
import com.netease.game.util.TalkingDataComponent;

import java.util.Map;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SdkLoginComponent implements LoginComponent {
	/**
	 * Cleared on every login outcome and on logout. Nothing in this class sets it to true.
	 */
	protected boolean isLogining = false;

	protected String loginCallback = null;
	protected String logoutCallback = null;

	@Override
	public void init(){

	}
	/**
	 * The previously retained listener is released before the new one is retained, so at most one
	 * login listener is held at a time. A request without "listener" stores and retains
	 * optString's empty string.
	 */
	@Override
	public void registerLoginListener(JSONObject jniJSONObject) {
		if(loginCallback != null) {
			PSJNIHelper.releaseFunction(loginCallback);
			loginCallback = null;
		}
		loginCallback = jniJSONObject.optString("listener");
		PSJNIHelper.retainFunction(loginCallback);
	}

	@Override
	public void registerLogoutListener(JSONObject jniJSONObject) {
		if(logoutCallback != null) {
			PSJNIHelper.releaseFunction(logoutCallback);
			logoutCallback = null;
		}
        logoutCallback = jniJSONObject.optString("listener");
		PSJNIHelper.retainFunction(logoutCallback);
	}

	@Override
	public void autoLogin(JSONObject jniJSONObject) {
		// Auto login behaves the same as an explicit login unless a subclass overrides one of
		// them.
		login(jniJSONObject);
	}

	@Override
	public void login(JSONObject jniJSONObject) {

	}

	@Override
	public void logout(JSONObject jniJSONObject) {
		// Without an override, logout reports success straight away through onLogout.
		onLogout();
	}

	@Override
	public void openBind(JSONObject jniJSONObject) {
	}

	/**
	 * The shorter overloads pass null for the missing extra and payInfos, so all three end in the
	 * five-argument version.
	 */
	@Override
	public void onLoginSuccess(String sdkUid, String sdkToken, String loginType) {
		onLoginSuccess(sdkUid, sdkToken, loginType, null);
	}

	@Override
	public void onLoginSuccess(String sdkUid, String sdkToken, String loginType, Map<String, String> extra) {
		onLoginSuccess(sdkUid, sdkToken, loginType, extra, null);
	}

	@Override
    public void onLoginSuccess(String sdkUid, String sdkToken, String loginType, Map<String, String> extra, JSONObject payInfos) {
        isLogining = false;

        JSONObject jniJSONObject = new JSONObject();
        try {
            // putOpt skips null values, so with no registered listener the "listener" key is
            // absent.
            jniJSONObject.putOpt("listener", loginCallback);
            jniJSONObject.putOpt("isSuccess", 1);
            jniJSONObject.putOpt("sdkUid", sdkUid);
            jniJSONObject.putOpt("sdkToken", sdkToken);
            jniJSONObject.putOpt("loginType", loginType);

			// Extra entries are written after the fixed keys and overwrite them on a name clash.
			// For example, an extra "loginType" replaces the argument.
			if (extra != null) {
				for (Map.Entry<String, String> entry : extra.entrySet()) {
					System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
					jniJSONObject.putOpt(entry.getKey(), entry.getValue());
				}
			}

            if (payInfos != null) {
                jniJSONObject.putOpt("payInfos", payInfos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PSJNIHelper.callLuaFunction(jniJSONObject);
    }

	@Override
	public void onLoginFail(final String errMsg) {
		isLogining = false;

		// The toast must be shown on the UI thread. An empty message shows no toast but is still
		// sent to Lua.
		SdkManager.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (errMsg.length() > 0) {
					Toast.makeText(SdkManager.getContext(), errMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});

		JSONObject jniJSONObject = new JSONObject();
		try {
			jniJSONObject.putOpt("listener", loginCallback);
			jniJSONObject.putOpt("errorMessage", errMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PSJNIHelper.callLuaFunction(jniJSONObject);
	}

	@Override
	public void onLoginCancel() {
		isLogining = false;

		JSONObject jniJSONObject = new JSONObject();
		try {
			jniJSONObject.putOpt("isCancel", 1);
			jniJSONObject.putOpt("listener", loginCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PSJNIHelper.callLuaFunction(jniJSONObject);
	}

	@Override
	public void onLogout() {
        isLogining = false;
        // If no logout listener is registered, the logout is not reported at all.
        if(logoutCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("isSuccess", 1);
                jsonObject.putOpt("listener", logoutCallback);
                PSJNIHelper.callLuaFunction(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


	@Override
	public void logoutFinishedNotify(JSONObject jniJSONObject) {

	}
    /**
     * Missing strings are stored as empty and a missing gameBuild as 0. userLevel and vipLevel go
     * only to analytics, and each analytics component is called only when AppBridge returns one.
     */
    @Override
    public void loginSuccessNotify(JSONObject jniJSONObject) {
        GameData gameData = GameData.getInstance();
        String userId = jniJSONObject.optString("userId");
		gameData.setUserId(userId);
        String userToken = jniJSONObject.optString("userToken");
		gameData.setUserToken(userToken);
        String userName = jniJSONObject.optString("userName");
		gameData.setUserName(userName);
        String accountId = jniJSONObject.optString("accountId");
		gameData.setAccountId(accountId);
        int gameBuild = jniJSONObject.optInt("gameBuild");
		gameData.setGameBuild(gameBuild);
        String userLevel = jniJSONObject.optString("userLevel");
        String vipLevel = jniJSONObject.optString("vipLevel");

        TalkingDataComponent talkingData = AppBridge.getTalkingDataComponent();
        if (null != talkingData) {
            talkingData.onLogin(userId, userLevel, vipLevel);
        }
        AppsFlyerComponent appsflyer = AppBridge.getAppsFlyerComponent();
        if (null != appsflyer) {
            appsflyer.onLogin(userId, userLevel, vipLevel);
        }
    }
	@Override
	public void loginFailNotify(JSONObject jniJSONObject) {

	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}


	@Override
	public void onStop() {

	}

}
