// Stand-in for the SwiftPass SDK's MD5: lower-case hex MD5 of a UTF-8 string.
package com.switfpass.pay.utils;

import java.security.MessageDigest;

public class MD5 {
    public static String md5s(String text) {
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
