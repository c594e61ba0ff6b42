package com.netease.game.common.model.json;

/**
 * The fields every game server answer carries; result 100 is success.
 */
public class BaseModelJson {
	private int result;
	private String resultDesc;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getResultDesc() {
		return resultDesc;
	}
}
