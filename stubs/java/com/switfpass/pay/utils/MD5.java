// Stand-in for the SwiftPass SDK's MD5: lower-case hex MD5 of a UTF-8 string (StringEncoder's).
package com.switfpass.pay.utils;

import com.lflibrary.android.util.StringEncoder;

public class MD5 {
    public static String md5s(String text) {
        return StringEncoder.encode(text);
    }
}
