package com.netease.game.common.types;

import com.netease.game.util.GameData;

/**
 * The signed-in user, as the game's login notify stored it in GameData.
 */
public class UserSession {
	public String getUser() {
		return GameData.getInstance().getUserName();
	}
}
