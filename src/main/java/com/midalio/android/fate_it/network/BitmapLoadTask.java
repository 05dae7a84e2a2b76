/*
 * Downloads one image URL on a background thread with HttpRequester.loadBitmap and reports the
 * outcome to a BitmapListener on the main thread. loadBitmap returns 1 once the call returns
 * without throwing, even if the bitmap it yields is null. Otherwise it returns 0 and saves the
 * exception in error. handleResult maps the result to onSuccess or onFailure, and the listener
 * then reads getBitmap.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Bitmap Loader
 * 
 * 
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, Integer> {

	private Bitmap bitmap = null;
	private String url;
	private HttpRequester loader;
	private BitmapListener listener;
	private Exception error;


	public BitmapLoadTask(Context context, String url) {
		this.url = url;
		this.loader = new HttpRequester();
	}

	private void notifyFailure(Exception e) {
		if (listener != null) {
			listener.onFailure(this, e);
		}
	}

	private void notifySuccess() {
		if (listener != null) {
			listener.onSuccess(this);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	protected Integer loadBitmap(Void... params) {
		Integer ret = 0;
		try {
			this.bitmap = this.loader.loadBitmap(url);
			ret=1;
		} catch (Exception ex) {
			this.error = ex;
		}
		return ret;
	}

	public void setListener(BitmapListener listener) {
		this.listener = listener;
	}

	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		if (result == 1) {
			notifySuccess();
		} else {
			notifyFailure(error);
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
