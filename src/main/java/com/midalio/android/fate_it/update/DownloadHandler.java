package com.midalio.android.fate_it.update;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
	final DownloadTask task;
	
	DownloadHandler(DownloadTask task) {
		super();
		this.task=task;
	}
	
	@Override
	public void handleMessage(Message msg) {	
		switch(msg.what){
		case 1://开始下载
			task.listener.onStart(task.taskId, Long.parseLong(msg.obj.toString()));
			break;
		case 7://接着某处下载
			task.listener.onResume(task.taskId, Long.parseLong(msg.obj.toString()));
			break;
		case 2://更新进度
			task.listener.onProgress(task.taskId, Long.parseLong(msg.obj.toString()));
			break;
		case 3://暂停下载
			task.listener.onPaused(task.taskId);
			break;
		case 4://取消下载
			task.listener.onCancel(task.taskId);
			break;
		case 5://下载错误
			task.listener.onError(task.taskId);
			break;
		case 6://下载完成
			task.listener.onComplete(task.taskId, msg.obj.toString());
			break;
		}
	}
}
