/*
 * Implements TextStreamDecoder by turning hex text into bytes written one at a time to the stream,
 * returning the byte count.
 */
package com.ixraren.vas.common.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Two hex digits, either case, per byte. An odd length or a character that is not a hex digit is an
 * IOException; bytes decoded before it stay written.
 */
public class HexStreamDecoder implements TextStreamDecoder {

	@Override
	public int decodeTo(String input, OutputStream output) throws IOException {
		if (input.length() % 2 != 0) {
			throw new IOException("odd hex length " + input.length());
		}
		for (int i = 0; i < input.length(); i += 2) {
			int high = Character.digit(input.charAt(i), 16);
			int low = Character.digit(input.charAt(i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IOException("not a hex digit at " + i);
			}
			// For example, "aF" gives high 10 and low 15, written as the byte 0xAF (175).
			output.write((high << 4) | low);
		}
		return input.length() / 2;
	}
}
