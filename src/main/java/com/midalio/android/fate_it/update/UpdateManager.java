package com.midalio.android.fate_it.update;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 下载推广应用并在进度条上显示进度，完成后打开安装界面
 */
public class UpdateManager implements DownloadListener2 {

	private static UpdateManager instance;
	private Context context;
	private UpdateCallback callback;
	private ProgressBar progressBar;

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public void startDownload(Context context, UpdateCallback callback, ProgressBar progressBar) {
		this.context = context.getApplicationContext();
		this.callback = callback;
		this.progressBar = progressBar;
		InstallManager im = InstallManager.getInstance();
		if (im.current == null) {
			callback.onFailure();
			return;
		}
		new DownloadTask(im.current.getAdId(), im.current.getUrl()).setListener(this).start(true);
	}

	@Override
	public void onStart(int taskId, long length) {
	}

	@Override
	public void onResume(int taskId, long length) {
	}

	// length 为下载百分比
	@Override
	public void onProgress(int taskId, long length) {
		progressBar.setProgress((int) length);
	}

	@Override
	public void onComplete(int taskId, String file) {
		InstallManager.install(context, file);
		callback.onSuccess();
	}

	@Override
	public void onError(int taskId) {
		callback.onFailure();
	}

	@Override
	public void onPaused(int taskId) {
	}

	@Override
	public void onCancel(int taskId) {
		callback.onFailure();
	}
}
