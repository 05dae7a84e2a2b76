/*
 * Restores a saved user name and password from a properties file into the default shared
 * preferences, and deletes that file on request. The file path is the external-storage temp
 * directory, then a hash of the package name, then ".tmp". It is built the same way for reading
 * and for deleting. Each step catches its own exceptions, so callers only ever see true or false.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class CredentialCache {

	/**
	 * Created lazily from the application context on the first savePref call, then reused by every
	 * later call.
	 */
	private static SharedPreferences prefs = null;

	public static String getTempDir() {
		// Stays empty when external storage is not mounted or an exception occurs, so the file
		// path then has no directory part.
		String tempDir = "";

		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				tempDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/temp/";

				File tempDirFile = new File(tempDir);
				if (!tempDirFile.exists() || !tempDirFile.isDirectory()) {
					tempDirFile.mkdirs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tempDir;
	}

	private static void savePref(Context context, String key, String value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context
					.getApplicationContext());
		}

		SharedPreferences.Editor e = prefs.edit();
		e.putString(key, value);
		// commit writes synchronously, so the value is stored before restoreLogin returns true.
		e.commit();
	}

	public static boolean restoreLogin(Context context) {
		try {
			Properties properties = loadProperties(tempPath(context
					.getApplicationContext().getPackageName()));
			// Needs at least two entries, and both values must be non-empty. Note the exact key
			// casing "sPassWord", which is also used when saving.
			if (properties.size() >= 2) {
				String sUserName = properties.getProperty("sUserName", "");
				String sPassword = properties.getProperty("sPassWord", "");
				if (!TextUtils.isEmpty(sUserName)
						&& !TextUtils.isEmpty(sPassword)) {
					savePref(context.getApplicationContext(), "sUserName",
							sUserName);
					savePref(context.getApplicationContext(), "sPassWord",
							sPassword);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns false both when the file is absent and when deletion throws.
	 */
	private static boolean deleteFile(String tempPath) {
		try {
			File file = new File(tempPath);
			if (file.exists()) {
				return file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A missing or unreadable file gives an empty Properties instead of an exception, so
	 * restoreLogin sees size 0 and returns false.
	 */
	private static Properties loadProperties(String tempPath) {
		Properties properties = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream(tempPath);
			properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}

	public static boolean clearTempFile(Context context) {
		return deleteFile(tempPath(context.getApplicationContext()
				.getPackageName()));
	}

	private static String tempPath(String packageName) {
		return getTempDir() + HashUtil.hash(packageName) + ".tmp";
	}
}
