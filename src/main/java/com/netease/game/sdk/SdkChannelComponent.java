package com.netease.game.sdk;

import org.json.JSONObject;

/**
 * Defaults for a channel: nothing to set up or follow through the lifecycle; onExit ends the game.
 */
public abstract class SdkChannelComponent implements ChannelComponent {
	@Override
	public void init() {

	}

	/**
	 * Forces the game to quit: the game activity finishes.
	 */
	@Override
	public void onExit(JSONObject jniJSONObject) {
		SdkManager.getContext().finish();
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
