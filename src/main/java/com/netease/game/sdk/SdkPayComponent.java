/*
 * Default pay behaviour for channels, with most hooks left empty. paySuccessNotify forwards a
 * confirmed payment to the analytics components. Two helpers let subclasses report a payment
 * result to a Lua listener through PSJNIHelper.callLuaFunction.
 */
package com.netease.game.sdk;

import android.content.Intent;

import com.netease.game.util.AppBridge;
import com.netease.game.util.AppsFlyerComponent;
import com.netease.game.util.TalkingDataComponent;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SdkPayComponent implements PayComponent {

	@Override
	public void init() {

	}

	@Override
	public void registerAllProduct(JSONObject jniJSONObject) {
	}

	@Override
	public void openPay(JSONObject jniJSONObject) {
	}

	@Override
	public void loginSuccessNotify(JSONObject jniJSONObject) {
	}

	/**
	 * "amount" is read as an int, named priceInCent. A missing amount gives 0.
	 */
	@Override
	public void paySuccessNotify(JSONObject jniJSONObject) {
        // Missing string fields become empty strings. Each analytics component gets the same five
        // values and is skipped when AppBridge returns none.
        String userId = jniJSONObject.optString("userId");
        String orderId = jniJSONObject.optString("orderId");
        int priceInCent = jniJSONObject.optInt("amount");
        String currencyType = jniJSONObject.optString("currencyType");
        String payType = jniJSONObject.optString("payType");
        // TalkingData & AppsFlyer
        TalkingDataComponent talkingData = AppBridge.getTalkingDataComponent();
        if (null != talkingData) {
            talkingData.onPaySuccess(userId, orderId, priceInCent, currencyType, payType);
        }
        AppsFlyerComponent appsflyer = AppBridge.getAppsFlyerComponent();
        if (null != appsflyer) {
            appsflyer.onPaySuccess(userId, orderId, priceInCent, currencyType, payType);
        }
	}

	@Override
	public void payFailNotify(JSONObject jniJSONObject) {

	}

    /**
     * The result object holds isSuccess=1 and the listener name. A null listener is dropped by
     * putOpt.
     */
    protected void onPaySuccess(String listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("isSuccess", 1);
            jsonObject.putOpt("listener", listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PSJNIHelper.callLuaFunction(jsonObject);
    }

    /**
     * A failure is marked by the absence of isSuccess. A cancelled payment also sets isCancel=1
     * and so sends isCancel plus the listener, while a plain failure sends only the listener.
     */
    protected void onPayFail(String listener, boolean cancel) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (cancel) jsonObject.putOpt("isCancel", 1);
            jsonObject.putOpt("listener", listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PSJNIHelper.callLuaFunction(jsonObject);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
