package com.midalio.android.fate_it.dialog;

import android.content.Context;

/**
 * 删除照片确认
 */
public class ConfirmDialog2 extends ConfirmDialog {

	public ConfirmDialog2(Context context) {
		super(context, "确定要删除这张照片吗？");
	}
}
