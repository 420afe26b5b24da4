package com.renrevik.component.utils;

/**
 * Text shortening for labels.
 */
public class TextViewSpanUtil {

    /**
     * The first len characters followed by "...", or the whole text when it is not longer.
     */
    public static String subStrByLen(String text, int len) {
        if (text == null) {
            return "";
        }
        if (text.length() <= len) {
            return text;
        }
        return text.substring(0, len) + "...";
    }
}
