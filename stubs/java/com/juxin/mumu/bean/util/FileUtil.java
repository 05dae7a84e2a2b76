// Stand-in for the juxin "mumu" framework's FileUtil: writes bytes to a file and reads a file
// name's extension.
package com.juxin.mumu.bean.util;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static void write(String path, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static String getExtension(String name, String defaultExtension) {
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash && dot < name.length() - 1 ? name.substring(dot + 1) : defaultExtension;
    }
}
