/*
 * Action names for the logged-in and share-result broadcasts. Sender and receiver must use the
 * same constant for an intent to match.
 */
package com.netease.game.common.util;

/**
 * Broadcast actions the web page screen listens to.
 */
public class IntentUtils {
	public static final String INTENT_ACTION_LOGGED_IN = "com.valrirel.poker.action.LOGGED_IN";
	public static final String INTENT_ACTION_WEIXIN_SHARE_RESULT = "com.valrirel.poker.action.WEIXIN_SHARE_RESULT";
	public static final String INTENT_ACTION_YIXIN_SHARE_RESULT = "com.valrirel.poker.action.YIXIN_SHARE_RESULT";
}
