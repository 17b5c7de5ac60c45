/*
 * Holds two mutable strings side by side, both null until set, with no equality or hashing of its
 * own.
 */
package com.ixraren.vas.guessvideo.c;

public class TextPair {
    private String first;
    private String second;

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
