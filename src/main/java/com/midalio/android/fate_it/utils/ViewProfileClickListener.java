/*
 * Click handler for a dialog tied to a VersionInfo. It dismisses the dialog and starts an
 * ApkUpdater download using the owner's context.
 */
package com.midalio.android.fate_it.utils;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.bean.VersionInfo;

class ViewProfileClickListener implements View.OnClickListener {

	final Dialog dialog;
	final NoticePopupChecker owner;
	final VersionInfo profile;

	ViewProfileClickListener(NoticePopupChecker owner, Dialog dialog,
			VersionInfo profile) {
		this.owner = owner;
		this.dialog = dialog;
		this.profile = profile;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The download is skipped when the URL is null, so the dialog just closes.
		if (profile.getDownloadUrl() != null) {
			new ApkUpdater(owner.context).startDownload(profile);
		}
	}
}
