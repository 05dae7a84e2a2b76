package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.midalio.android.fate_it.utils.ToastUtil;

/**
 * Opens the app's download address.
 */
class TaskDownloadClickListener implements View.OnClickListener {
	final Context context;
	final String url;

	TaskDownloadClickListener(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			ToastUtil.showToast(context, "下载地址无效");
		}
	}
}
