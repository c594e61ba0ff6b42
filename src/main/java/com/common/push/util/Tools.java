package com.common.push.util;

public class Tools {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The string's integer value, or 0 when it is not a whole number.
	 */
	public static int strToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
