package com.midalio.android.fate_it.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * SD 卡上保存的激活时间，卸载重装后仍然保留
 */
public class SdCardStringStore {

	private static File file() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return new File(Environment.getExternalStorageDirectory(), "Fate_it/activation.txt");
	}

	// SD 卡不可用时返回 null，未保存过时返回 ""
	public static String readStringFromSd() {
		File f = file();
		if (f == null) {
			return null;
		}
		if (!f.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(f);
			byte[] data = new byte[(int) f.length()];
			in.read(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeStringToSd(String text) {
		File f = file();
		if (f == null) {
			return;
		}
		try {
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
