package com.midalio.android.fate_it.util;

import android.os.Environment;

import java.util.List;

/**
 * 锁屏壁纸：首次运行时把自带的壁纸复制到 wallDir，文件名依次为 wall0.jpg、wall1.jpg ...
 */
public class WallpaperPaths {

	public static String wallDir = Environment.getExternalStorageDirectory() + "/Fate_it/wall/";
	public static String[] fileNames = { "wall0.jpg", "wall1.jpg", "wall2.jpg" };
	public static List previewList;
}
