/*
 * Main-thread side of cache clearing: it receives the code that ClearCacheThread posts and shows
 * the matching toast.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.ToastUtil;

class ClearCacheHandler extends Handler {
	final Setting_Act activity;

	ClearCacheHandler(Setting_Act act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
            ToastUtil.showLongToast(activity,
                    R.string.setting_clear_cache_success);
			// Only a success resets the size label; a failure leaves the old size shown.
			activity.cacheSizeView.setText("0KB");
		} else {
            ToastUtil.showLongToast(activity,
                    R.string.setting_clear_cache_fail);
		}
	}
}
