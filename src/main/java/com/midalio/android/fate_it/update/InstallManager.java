package com.midalio.android.fate_it.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.bean.AdItem;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * 推广应用：从列表中随机选一个在后台下载，下载完成后等待安装
 */
public class InstallManager implements DownloadListener2 {

	private static InstallManager instance;
	private List apkList;
	AdItem current;
	private String apkPath;

	public static synchronized InstallManager getInstance() {
		if (instance == null) {
			instance = new InstallManager();
		}
		return instance;
	}

	public void setApkList(List apkList) {
		this.apkList = apkList;
	}

	public void pickRandomApk() {
		if (apkList == null || apkList.isEmpty()) {
			return;
		}
		current = (AdItem) apkList.get(new Random().nextInt(apkList.size()));
		apkPath = null;
		new DownloadTask(current.getAdId(), current.getUrl()).setListener(this).start(true);
	}

	// 有已下载的安装包时打开安装界面
	public boolean installPending() {
		if (apkPath == null || !new File(apkPath).exists()) {
			return false;
		}
		install(AppCtx.getAppContext(), apkPath);
		return true;
	}

	public static void install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onComplete(int taskId, String file) {
		apkPath = file;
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
	public void onError(int taskId) {
	}

	@Override
	public void onProgress(int taskId, long length) {
	}

	@Override
	public void onResume(int taskId, long length) {
	}
}
