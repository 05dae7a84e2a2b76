package com.midalio.android.fate_it.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.R;

/**
 * 保存图片: one option; tapping it closes the dialog and runs the save listener.
 */
public class SaveImageDialog extends Dialog implements View.OnClickListener {
	private View.OnClickListener saveListener;

	public SaveImageDialog(Context context) {
		super(context, R.style.Dialog);
		TextView item = new TextView(context);
		item.setText("保存图片到手机");
		item.setGravity(Gravity.CENTER);
		item.setPadding(40, 40, 40, 40);
		item.setOnClickListener(this);
		setContentView(item);
		setCanceledOnTouchOutside(true);
	}

	public void setOnSaveClickListener(View.OnClickListener listener) {
		saveListener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (saveListener != null) {
			saveListener.onClick(v);
		}
	}
}
