/*
 * Parses trimmed text as an int: " 42 " gives 42, and "4.2" gives 0.
 */
package com.ixraren.vas.common.utils;

public class NumberUtils {
	/**
	 * 0 when the text is null or not a whole number.
	 */
	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
