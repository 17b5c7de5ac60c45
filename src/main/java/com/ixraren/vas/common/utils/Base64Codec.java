/*
 * Wraps java.util.Base64 in encode and decode methods that write to the caller's stream and return
 * the number of bytes written.
 */
package com.ixraren.vas.common.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;

/**
 * Standard Base64 with padding, written to the caller's stream. Line breaks and spaces in the input
 * are skipped; any other character outside the alphabet is an IOException.
 */
public class Base64Codec {

	public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
		// The range is copied first, so off plus length must lie within data; for example, off 2
		// and length 3 encode bytes 2 to 4 into 4 characters.
		byte[] encoded = Base64.getEncoder().encode(Arrays.copyOfRange(data, off, off + length));
		out.write(encoded);
		return encoded.length;
	}

	public int decode(String data, OutputStream out) throws IOException {
		byte[] decoded;
		try {
			decoded = Base64.getDecoder().decode(data.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
		out.write(decoded);
		return decoded.length;
	}
}
