package com.midalio.android.fate_it.utils;

import android.content.Context;

import com.midalio.android.fate_it.bean.VersionInfo;
import com.midalio.android.fate_it.update.DownloadListener2;
import com.midalio.android.fate_it.update.DownloadTask;
import com.midalio.android.fate_it.update.InstallManager;

/**
 * 下载新版本安装包，完成后打开安装界面
 */
public class ApkUpdater implements DownloadListener2 {

	private Context context;

	public ApkUpdater(Context context) {
		this.context = context.getApplicationContext();
	}

	public void startDownload(VersionInfo info) {
		ToastUtil.showToast(context, "正在下载新版本...");
		new DownloadTask(info.getVersionCode(), info.getDownloadUrl()).setListener(this).start(false);
	}

	@Override
	public void onComplete(int taskId, String file) {
		InstallManager.install(context, file);
	}

	@Override
	public void onError(int taskId) {
		ToastUtil.showToast(context, "下载失败，请稍后再试");
	}

	@Override
	public void onStart(int taskId, long length) {
	}

	@Override
	public void onPaused(int taskId) {
	}

	@Override
	public void onCancel(int taskId) {
	}

	@Override
	public void onProgress(int taskId, long length) {
	}

	@Override
	public void onResume(int taskId, long length) {
	}
}
