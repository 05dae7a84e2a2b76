package com.midalio.android.fate_it.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.midalio.android.fate_it.utils.ImagePicker;

/**
 * 选择头像/照片来源: camera or gallery, through the screen's ImagePicker.
 */
public class AvatarPicker implements DialogInterface.OnClickListener {
	private AlertDialog dialog;
	private ImagePicker picker;

	private AvatarPicker(Context context, ImagePicker picker) {
		this.picker = picker;
		dialog = new AlertDialog.Builder(context)
				.setItems(new String[] { "拍照", "从相册选择" }, this)
				.setNegativeButton("取消", null).create();
	}

	public static AvatarPicker create(Context context, ImagePicker picker) {
		return new AvatarPicker(context, picker);
	}

	public void show() {
		dialog.show();
	}

	public void release() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		if (which == 0) {
			picker.openCamera();
		} else {
			picker.openGallery();
		}
	}
}
