package com.midalio.android.fate_it.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.R;

/**
 * 确认对话框: a message with confirm and cancel. Cancel closes it; the confirm listener decides.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private View confirmButton;

	public ConfirmDialog(Context context) {
		this(context, "确定领取该宝贝吗？");
	}

	ConfirmDialog(Context context, String message) {
		super(context, R.style.Dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.widegt_confirm_dialog_layout, null);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(message);
		confirmButton = view.findViewById(R.id.confirm_btn);
		confirmButton.setTag(this);
		view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		setContentView(view);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
