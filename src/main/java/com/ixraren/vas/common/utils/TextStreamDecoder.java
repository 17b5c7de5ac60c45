package com.ixraren.vas.common.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Decodes text and appends the bytes to the caller's stream without resetting it.
 */
public interface TextStreamDecoder {
    /**
     * @param input
     *            input string to be decoded
     * @param output
     *            output stream to append decode results to
     */
    int decodeTo(String input, OutputStream output) throws IOException;
}
