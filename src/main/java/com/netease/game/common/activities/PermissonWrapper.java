/*
 * Holds a permission listener and the number of permissions requested with it; GameActivity stores
 * one per request code and reads it back when the result arrives.
 */
package com.netease.game.common.activities;

import com.netease.game.util.PermissonListener;

class PermissonWrapper {
	/**
	 * 权限结果监听器
	 */
	private PermissonListener permissonListener;
	/**
	 * 申请的权限个数
	 */
	private int permissonCount;
	
	public PermissonWrapper(PermissonListener permissonListener, int permissonCount) {
		this.permissonListener = permissonListener;
		this.permissonCount = permissonCount;
	}

	public PermissonListener getPermissonListener() {
		return permissonListener;
	}
	
	public int getPermissonCount() {
		return permissonCount;
	}
}
