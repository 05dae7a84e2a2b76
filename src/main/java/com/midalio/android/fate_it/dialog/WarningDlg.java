package com.midalio.android.fate_it.dialog;

import android.content.Context;

/**
 * 举报确认
 */
public class WarningDlg extends ConfirmDialog {

	public WarningDlg(Context context) {
		super(context, "确定要举报所选的用户吗？");
	}
}
