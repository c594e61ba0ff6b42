package com.netease.game.common.interfaces;

import com.netease.game.common.responses.GameResponse;

/**
 * Receives the outcome of a game server request.
 */
public interface FetchDataDoneListener {
	void OnFetchDataCompleted(GameResponse gameResponse);
}
