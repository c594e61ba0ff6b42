package com.netease.game.common.types;

/**
 * A notice kept in AppContext's list.
 */
public class Notice {
}
