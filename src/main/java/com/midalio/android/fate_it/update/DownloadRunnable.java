package com.midalio.android.fate_it.update;

import android.os.Handler;

class DownloadRunnable implements Runnable {
	final DownloadTask task;
	final boolean resume;
	final Handler handler;
	
	DownloadRunnable(DownloadTask task, boolean resume, Handler handler) {
		super();
		this.task=task;
		this.resume=resume;
		this.handler=handler;
	}
	
	@Override
	public void run() {
		task.download(resume, handler);
	}
	
}
