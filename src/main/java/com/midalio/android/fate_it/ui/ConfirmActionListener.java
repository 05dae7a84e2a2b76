/*
 * Update-confirm handler: it closes the dialog first, then starts an ApkUpdater download for the
 * VersionInfo that was given at construction.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.bean.VersionInfo;
import com.midalio.android.fate_it.utils.ApkUpdater;

class ConfirmActionListener implements View.OnClickListener {
	final Setting_Act activity;
	final Dialog dialog;
	final VersionInfo item;

	ConfirmActionListener(Setting_Act act, Dialog dlg, VersionInfo vi) {
		activity = act;
		dialog = dlg;
		item = vi;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ApkUpdater updater = new ApkUpdater(activity);
		updater.startDownload(item);
	}
}
