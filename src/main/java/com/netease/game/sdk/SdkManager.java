/*
 * Holds one channel, login and pay component plus the game activity in static fields, and routes
 * each static call to the component that owns it. initSdk must run first, because every other
 * method dereferences those fields. It stores its arguments, then initializes login, pay and
 * channel in that order. Lifecycle callbacks fan out to all three components in the same order,
 * while activity results go only to login and pay.
 */
package com.netease.game.sdk;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class SdkManager {
	/**
	 * Components read this through getContext, for example to post toasts on the UI thread.
	 */
	private static Cocos2dxActivity context;
	private static ChannelComponent channelComponent;
	private static LoginComponent  loginComponent;
	private static PayComponent payComponent;

	public static ChannelComponent getChannelComponent(){
		return channelComponent;
	}

	public static LoginComponent getLoginComponent(){
		return loginComponent;
	}

	public static PayComponent getPayComponent(){
		return payComponent;
	}

	public static Cocos2dxActivity getContext(){
		return context;
	}

	/**
	 * Calling this again replaces all four references and runs each init again.
	 */
	public static void initSdk(Cocos2dxActivity context_,ChannelComponent channelComponent_,LoginComponent loginComponent_,PayComponent payComponent_){
		context = context_;
		channelComponent= channelComponent_;
		loginComponent = loginComponent_;
		payComponent = payComponent_;

        loginComponent.init();
		payComponent.init();
        channelComponent.init();
	}

	/**
	 * 返回当前渠道登录使用的标识
	 */
	public static String getLoginTag(){
		return loginComponent.getLoginTag();
	}

	/**
	 * 返回当前渠道计费使用的标识
	 */
	public static String getPayTag() {
		return payComponent.getPayTag();
	}

	public static void registerLoginListener(JSONObject jniJSONObject) {
		loginComponent.registerLoginListener(jniJSONObject);
	}

	public static void registerLogoutListener(JSONObject jniJSONObject) {
		loginComponent.registerLogoutListener(jniJSONObject);
	}

	public static void autoLogin(JSONObject jniJSONObject) {
		loginComponent.autoLogin(jniJSONObject);
	}

	public static void login(JSONObject jniJSONObject) {
		loginComponent.login(jniJSONObject);
	}

	public static void logout(JSONObject jniJSONObject) {
		loginComponent.logout(jniJSONObject);
	}

	public static void logoutFinishedNotify(JSONObject jniJSONObject) {
		loginComponent.logoutFinishedNotify(jniJSONObject);
	}

	public static void openBind(JSONObject jniJSONObject) {
		loginComponent.openBind(jniJSONObject);
	}

	/**
	 * Both login and pay receive the game's login confirmation, login first.
	 */
	public static void loginSuccessNotify(JSONObject jniJSONObject) {
		loginComponent.loginSuccessNotify(jniJSONObject);
		payComponent.loginSuccessNotify(jniJSONObject);
	}

	public static void loginFailNotify(JSONObject jniJSONObject) {
		loginComponent.loginFailNotify(jniJSONObject);
	}

	public static void registerAllProduct(JSONObject jniJSONObject) {
		payComponent.registerAllProduct(jniJSONObject);
	}

	public static void openPay(JSONObject jniJSONObject) {
		payComponent.openPay(jniJSONObject);
	}

	public static void paySuccessNotify(JSONObject jniJSONObject) {
		payComponent.paySuccessNotify(jniJSONObject);
	}

	public static void payFailNotify(JSONObject jniJSONObject) {
		payComponent.payFailNotify(jniJSONObject);
	}

	/**
	 * A forced exit is handled only by the channel component.
	 */
	public static void onExit(JSONObject jniJSONObject) {
		channelComponent.onExit(jniJSONObject);
	}

	/**
	 * The channel component has no activity-result hook, so it is not called here.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		loginComponent.onActivityResult(requestCode, resultCode, data);
		payComponent.onActivityResult(requestCode, resultCode, data);
	}

	public static void onResume() {
		loginComponent.onResume();
		payComponent.onResume();
		channelComponent.onResume();
	}

	public static void onPause() {
		loginComponent.onPause();
		payComponent.onPause();
		channelComponent.onPause();
	}

	public static void onDestroy() {
		loginComponent.onDestroy();
		payComponent.onDestroy();
		channelComponent.onDestroy();
	}

	public static void onStop() {
		loginComponent.onStop();
		payComponent.onStop();
		channelComponent.onStop();
	}
}
