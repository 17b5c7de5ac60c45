package com.ixraren.vas.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Wraps HexStreamDecoder and returns a fresh array per call.
 */
public class HexUtils {
    private static final TextStreamDecoder decoder = new HexStreamDecoder();

    /**
     * Decodes hex string to byte array.
     * 
     * @param input
     *            hex encoded string
     * @return byte array of binary data
     */
    public static byte[] decode(String input) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // IOException is declared by the decoder interface and rethrown unchecked here.
            decoder.decodeTo(input, output);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }
        return output.toByteArray();
    }
}
