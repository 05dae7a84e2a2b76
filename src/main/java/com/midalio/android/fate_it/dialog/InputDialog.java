package com.midalio.android.fate_it.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 输入对话框: a title, one text field and a confirm button that hands the text to the
 * InputCallback.
 */
public class InputDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private EditText input;
	private InputCallback callback;

	public InputDialog(Context context, String title, String confirmText) {
		super(context);
		setTitle(title);
		input = new EditText(context);
		setView(input);
		setButton(BUTTON_POSITIVE, confirmText, this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	public void setInputCallback(InputCallback callback) {
		this.callback = callback;
	}

	void setText(String text) {
		input.setText(text);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callback != null) {
			callback.onInput(input.getText().toString().trim());
		}
	}
}
