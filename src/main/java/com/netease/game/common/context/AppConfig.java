package com.netease.game.common.context;

import android.net.Uri;

import com.netease.game.common.document.LTRepository;

/**
 * Where the game server's requests go. The URL base is LTRepository's host, so setHost points every
 * request elsewhere; the domain is that base's host, sent as the Host header.
 */
public class AppConfig {
	private String urlBase;

	public static AppConfig getInstance() {
		return AppContext.getInstance().getAppConfig();
	}

	/**
	 * Takes the host LTRepository holds now.
	 */
	public void loadConfig() {
		urlBase = LTRepository.getHost();
	}

	public String getURLBase() {
		loadConfig();
		return urlBase;
	}

	public String getUrlDomain() {
		return Uri.parse(getURLBase()).getHost();
	}
}
