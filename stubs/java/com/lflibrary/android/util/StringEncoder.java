// Stand-in for the lflibrary StringEncoder: encodes a password for the chat login as the
// lower-case hex MD5 of its UTF-8 bytes.
package com.lflibrary.android.util;

import java.security.MessageDigest;

public class StringEncoder {
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
