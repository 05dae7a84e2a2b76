// Stand-in for the juxin "mumu" framework's TimeUtil: the current time in milliseconds.
package com.juxin.mumu.common.time;

public class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }
}
