/*
 * Callback that LocationUtil registers with its activity to learn whether a permission request was
 * granted.
 */
package com.netease.game.util;

public interface PermissonListener {
    void onGrantListenerSuccess();
    void onGrantListenerFail();
}
