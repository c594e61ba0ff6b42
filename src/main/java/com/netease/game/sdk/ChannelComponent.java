/*
 * Contract for channel-level SDK hooks: initialization, forced exit and activity lifecycle
 * callbacks.
 */
package com.netease.game.sdk;

import org.json.JSONObject;

public interface ChannelComponent {
	/**
	 * SDK初始化
	 */
	void init();
	/**
	 * 强制游戏退出
     */
	void onExit(JSONObject jniJSONObject);
	void onResume();
	void onPause();
	void onDestroy();
	void onStop();
}
