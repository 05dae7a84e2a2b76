package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.update.DownloadListener2;
import com.midalio.android.fate_it.update.DownloadTask;
import com.midalio.android.fate_it.update.InstallManager;
import com.midalio.android.fate_it.utils.ToastUtil;

/**
 * Downloads the app with update.DownloadTask, showing the progress on the button, and opens the
 * installer when done.
 */
class TaskDownloadClickListener implements View.OnClickListener, DownloadListener2 {
	final Context context;
	final int id;
	final String url;
	private TextView button;

	TaskDownloadClickListener(Context context, int id, String url) {
		this.context = context;
		this.id = id;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		button = (TextView) v;
		button.setEnabled(false);
		new DownloadTask(id, url).setListener(this).start(false);
	}

	@Override
	public void onStart(int taskId, long length) {
		button.setText("0%");
	}

	@Override
	public void onProgress(int taskId, long percent) {
		button.setText(percent + "%");
	}

	@Override
	public void onComplete(int taskId, String file) {
		button.setText("安装");
		button.setEnabled(true);
		InstallManager.install(context, file);
	}

	@Override
	public void onError(int taskId) {
		button.setText("下载");
		button.setEnabled(true);
		ToastUtil.showToast(context, "下载失败，请稍后再试");
	}

	@Override
	public void onPaused(int taskId) {
	}

	@Override
	public void onCancel(int taskId) {
	}

	@Override
	public void onResume(int taskId, long length) {
	}
}
