/*
 * Shows short or long toasts through one static Toast that the first call creates and every later
 * call reuses. Later calls only change its text and duration and show it again, so any context
 * passed after the first call is ignored.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.widget.Toast;

public class  ToastUtil {
	/**
	 * Keeps the Context from the first call for as long as the class stays loaded.
	 */
	private static Toast toast;

	public static void showToast(Context context, int resId) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * duration is handed straight to the Toast, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void showToast(Context context, int resId, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, duration);
		} else {
			toast.setText(resId);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void showToast(Context context, CharSequence content) {
		if (toast == null) {
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		} else {
			toast.setText(content);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showToast(Context context, CharSequence content,
			int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, content, duration);
		} else {
			toast.setText(content);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void showLongToast(Context context, int resId) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		} else {
			toast.setText(resId);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	public static void showLongToast(Context context, CharSequence content) {
		if (toast == null) {
			toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		} else {
			toast.setText(content);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

}
