/*
 * Contract for a channel's payment flow: product registration, opening a payment, game-side result
 * notifications, lifecycle and activity-result hooks, and returning the pay tag.
 */
package com.netease.game.sdk;

import android.content.Intent;

import org.json.JSONObject;

public interface PayComponent {
	void init();
	void registerAllProduct(JSONObject jniJSONObject);
	void openPay(JSONObject jniJSONObject);
	void paySuccessNotify(JSONObject jniJSONObject);
	void payFailNotify(JSONObject jniJSONObject);
	void onResume();
	void onPause();
	void onDestroy();
	void onStop();
	void loginSuccessNotify(JSONObject jniJSONObject);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	String getPayTag();
}
