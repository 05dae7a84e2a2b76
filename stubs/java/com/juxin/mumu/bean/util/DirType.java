// Stand-in for the juxin "mumu" framework's DirType: the app folders DirUtil knows.
package com.juxin.mumu.bean.util;

public enum DirType {
    DT_SD_EXT_APP_Voice
}
