package com.netease.game.common.responses;

import com.netease.game.common.model.json.BaseModelJson;

import java.util.HashMap;
import java.util.Map;

/**
 * A game server answer with the caller's extra params. It starts with an empty response JSON and an
 * empty extra-params map.
 */
public class GameResponse {
	public static final int RESULT_SUCCESS = 100;

	private BaseModelJson responseJson = new BaseModelJson();
	private Map<String, Object> extraParams = new HashMap<String, Object>();

	public BaseModelJson getResponseJson() {
		return responseJson;
	}

	public void setResponseJson(BaseModelJson responseJson) {
		this.responseJson = responseJson;
	}

	public Map<String, Object> getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(Map<String, Object> extraParams) {
		this.extraParams = extraParams;
	}

	public int getResult() {
		return responseJson.getResult();
	}

	public String getResultDesc() {
		return responseJson.getResultDesc();
	}

	public boolean isSuccess() {
		return getResult() == RESULT_SUCCESS;
	}
}
