// Stand-in for the juxin "mumu" framework's HashUtil: lower-case hex MD5 of a string (StringEncoder's).
package com.juxin.mumu.bean.util;

import com.lflibrary.android.util.StringEncoder;

public class HashUtil {
    public static String hash(String text) {
        return StringEncoder.encode(text);
    }
}
