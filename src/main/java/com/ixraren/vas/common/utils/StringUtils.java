/*
 * Maps some wide character codes in a string to narrow ones, treating null as empty.
 */
package com.ixraren.vas.common.utils;

public class StringUtils {
	public static String toHalfWidth(final String originalString) {
		String str = nullToEmpty(originalString);
		char[] arr = str.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			// Char 12288 becomes a space, and chars 65281 to 65374 shift down by 65248 to 33 to
			// 126, so 65313 becomes 65.
			if (arr[i] == 12288) {
				arr[i] = ' ';
			} else if ((arr[i] > 65280) && (arr[i] < 65375)) {
				arr[i] -= 65248;
			}
		}
		return new String(arr);
	}

	public static String nullToEmpty(final String string) {
		return (string == null) ? "" : string;
	}
}
