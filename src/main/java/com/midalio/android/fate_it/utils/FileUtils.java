package com.midalio.android.fate_it.utils;

import java.io.File;

public class FileUtils {

	// 目录或文件的总大小，null 为 0
	public static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	public static String formatSize(long size) {
		if (size < 1024 * 1024) {
			return String.format("%.2fKB", size / 1024f);
		}
		return String.format("%.2fMB", size / 1024f / 1024f);
	}

	// 删除目录中修改时间早于 time 的文件
	public static void deleteOlderThan(File dir, long time) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteOlderThan(child, time);
				}
				if (child.lastModified() < time) {
					child.delete();
				}
			}
		}
	}

	public static void delete(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
}
