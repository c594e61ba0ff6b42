/*
 * Part of the push client stand-in (the push client is not served here).
 */
package com.netease.push.utils;

public class PushConstants {
    /** The bit of a month-repeat mask for day 1 to 31 of the month; 0 for any other day. */
    public static int MONTH_DAY(int day) {
        if (day < 1 || day > 31) {
            return 0;
        }
        return 1 << (day - 1);
    }
}
