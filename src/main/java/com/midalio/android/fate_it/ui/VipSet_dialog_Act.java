/*
 * Dialog-style screen offering a VIP upgrade. Upgrade records an action and opens VipMember,
 * cancel simply closes, and a down, up or move touch outside the window also closes it.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.AppUtils;

public class VipSet_dialog_Act extends Activity implements View.OnClickListener {

	private Button cancelButton;
	private Button upgradeButton;

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.vip_u_none);
		upgradeButton = (Button) findViewById(R.id.vip_u_upgrade);
		upgradeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_u_upgrade:
			FateApiClient.getInstance().recordAction(this, 56);
			Intent member = new Intent(this, VipMember.class);
			startActivity(member);
			// Finishing here keeps the dialog from reappearing when VipMember closes.
			finish();
			break;
		case R.id.vip_u_none:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_vip_s_open_dialog);
		initViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// Outside touches are consumed by returning true after finish. Other actions, and all
		// touches inside, go to the default handler.
		if (AppUtils.isTouchOutside(this, event)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				finish();
				break;
			default:
				result = super.onTouchEvent(event);
				break;
			}
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

}
