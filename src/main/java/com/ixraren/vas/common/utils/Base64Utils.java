package com.ixraren.vas.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Static helpers that turn Base64Codec's checked IOException into an unchecked RuntimeException,
 * so callers need no checked handling.
 */
public class Base64Utils {
    private static final Base64Codec codec = new Base64Codec();

    /**
     * Encodes byte array to Base64.
     * 
     * @param input
     *            byte array of binary data
     * @return Base64 encoded bytes
     */
    public static byte[] encode(byte[] input) {
        // Initial capacity only, four output chars per started group of three bytes; for example 5
        // bytes gives (5 + 2) / 3 * 4 = 8.
        final int bufsize = (input.length + 2) / 3 * 4;
        final ByteArrayOutputStream output = new ByteArrayOutputStream(bufsize);
        try {
            codec.encode(input, 0, input.length, output);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding base64 string: " + e);
        }
        return output.toByteArray();
    }

    /**
     * Decodes Base64 string to byte array.
     * 
     * @param input
     *            Base64 encoded string
     * @return byte array of binary data
     */
    public static byte[] decode(String input) {
        // Initial capacity only, the stream grows if needed; 8 chars gives 8 / 4 * 3 = 6.
        final int bufsize = input.length() / 4 * 3;
        final ByteArrayOutputStream output = new ByteArrayOutputStream(bufsize);
        try {
            codec.decode(input, output);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding base64 string: " + e);
        }
        return output.toByteArray();
    }
}
