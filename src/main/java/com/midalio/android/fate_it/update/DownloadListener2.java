package com.midalio.android.fate_it.update;

public interface DownloadListener2 {

	public void onStart(int taskId, long length);//开始下载
	public void onPaused(int taskId);//暂停
	public void onCancel(int taskId);//取消
	public void onError(int taskId);//出错
	public void onProgress(int taskId, long length);//下载过程中
	public void onComplete(int taskId, String file);//下载完成
	public void onResume(int taskId, long length);//接着某处下载
}
