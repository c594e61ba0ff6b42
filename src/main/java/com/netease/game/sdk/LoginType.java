/*
 * Enumerates the supported login kinds as plain constants with no attached data.
 */
package com.netease.game.sdk;

public enum LoginType {
    TOURIST,
    SDK,//使用sdk中的登陆
    WEIXIN,
    QQ,
    MOBILE
}
