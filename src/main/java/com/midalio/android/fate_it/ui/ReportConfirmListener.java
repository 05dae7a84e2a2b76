package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.dialog.WarningDlg;
import com.midalio.android.fate_it.utils.ToastUtil;

class ReportConfirmListener implements View.OnClickListener {
	final Mail_Fragment_Ext fragment;
	final WarningDlg dialog;

	ReportConfirmListener(Mail_Fragment_Ext fragment, WarningDlg dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ToastUtil.showToast(fragment.getActivity(), "举报成功，我们会尽快处理");
	}
}
