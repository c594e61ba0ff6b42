/*
 * Routes runtime-permission results to listeners registered per request code. A caller registers a
 * listener together with the number of permissions it asks for. The result callback reports
 * success only when exactly that many results came back and all were granted, then removes the
 * entry so each listener fires once. Results for unregistered codes are ignored.
 */
package com.netease.game.common.activities;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.netease.game.util.PermissonListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
	/**
	 * 
	 * map，用来记录权限结果的监听器。
	 */
	SparseArray<PermissonWrapper> listenerMap = new SparseArray<PermissonWrapper>();

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission,
			int[] grantResult) {
		PermissonWrapper permissonWrapper = listenerMap.get(requestCode);
		if (permissonWrapper != null) {
			int permissonCount = permissonWrapper.getPermissonCount();
			PermissonListener permissonListener = permissonWrapper
					.getPermissonListener();
			if (grantResult.length == permissonCount) {
				boolean isSuccess = true;
				// 判断是否所用的权限都同意了
				for (int i = 0; i < permissonCount; i++) {
					if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
						isSuccess = false;
						break;
					}
				}
				if (isSuccess) {
					permissonListener.onGrantListenerSuccess();
				} else {
					permissonListener.onGrantListenerFail();
				}
			} else {
				permissonListener.onGrantListenerFail();
			}
			listenerMap.remove(requestCode);
		}
	}

	public void setPermissionListener(int requestCode,
			PermissonListener permissonListener) {
		// Defaults to a request for a single permission.
		setPermissionListener(requestCode, permissonListener, 1);
	}
	
	public void setPermissionListener(int requestCode,
			PermissonListener permissonListener, int permissonCount) {
		PermissonWrapper permissonWrapper = new PermissonWrapper(
				permissonListener, permissonCount);
		// Registering again with the same request code replaces the earlier listener.
		listenerMap.put(requestCode, permissonWrapper);
	}
	
}
