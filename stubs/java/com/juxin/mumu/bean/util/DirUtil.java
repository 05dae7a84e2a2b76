// Stand-in for the juxin "mumu" framework's DirUtil: the folder for one DirType on external
// storage, created when missing, with a trailing slash.
package com.juxin.mumu.bean.util;

import android.os.Environment;

import java.io.File;

public class DirUtil {
    public static String getDir(DirType type) {
        File dir = new File(Environment.getExternalStorageDirectory(), "mumu/" + type.name());
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
