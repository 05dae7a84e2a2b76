// Stand-in for the juxin "mumu" framework's DeviceUtil: a UUID that stays the same on one device.
package com.juxin.mumu.bean.util;

import android.os.Build;

import java.util.UUID;

public class DeviceUtil {
    public static String getUuid() {
        return UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MODEL).getBytes()).toString();
    }
}
