/*
 * Stand-in for the client protocol library's Base64Util (com.jokoin.client.protocol). Written from
 * the app's calls only; the work is done by android.util.Base64.
 */
package com.jokoin.client.protocol;

import android.util.Base64;

/**
 * Base64 text to bytes and back, without line breaks.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decodes Base64 text; line breaks and padding are accepted. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
