package com.netease.game.common.model.json;

/**
 * The answer to an avatar upload: the stored avatar's URL.
 */
public class SetAvatarJson extends BaseModelJson {
	private String avatarUrl;

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
