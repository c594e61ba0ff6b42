/*
 * Contract for a channel's login flow. The game registers listeners and requests login, logout or
 * binding, and the implementation reports outcomes through the onLoginSuccess, onLoginFail,
 * onLoginCancel and onLogout callbacks. The game then confirms results through the notify methods,
 * while SdkManager forwards lifecycle and activity-result hooks.
 */
package com.netease.game.sdk;

import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

public interface LoginComponent {
	void init();
	void autoLogin(JSONObject jniJSONObject);
	void registerLoginListener(JSONObject jniJSONObject);
	void registerLogoutListener(JSONObject jniJSONObject);
	void login(JSONObject jniJSONObject);
	void logout(JSONObject jniJSONObject);
	void logoutFinishedNotify(JSONObject jniJSONObject);
	void openBind(JSONObject jniJSONObject);
	void loginSuccessNotify(JSONObject jniJSONObject);
	void loginFailNotify(JSONObject jniJSONObject);

	/**
	 * These overloads add optional extra fields and payment info to a successful login.
	 */
	void onLoginSuccess(String sdkUid, String sdkToken, String loginType);
	void onLoginSuccess(String sdkUid, String sdkToken, String loginType, Map<String, String> extra);
	void onLoginSuccess(String sdkUid, String sdkToken, String loginType, Map<String, String> extra, JSONObject payInfos);
	void onLoginFail(String errMsg);
	void onLoginCancel();
	void onLogout();

	void onResume();
	void onPause();
	void onDestroy();
	void onStop();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	String getLoginTag();
}
