package com.midalio.android.fate_it.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.VersionInfo;
import com.midalio.android.fate_it.service.DesktopFloatManager;
import com.midalio.android.fate_it.utils.ApkUpdater;

/**
 * 桌面浮动图标 for a new version: it can be dragged about the screen, and a tap downloads the
 * version and removes the icon.
 */
public class FloatView extends ImageView {
	public static int viewWidth;
	public static int viewHeight;

	private VersionInfo versionInfo;
	private WindowManager windowManager;
	private float lastX;
	private float lastY;
	private boolean moved;

	public FloatView(Context context, VersionInfo versionInfo) {
		super(context);
		this.versionInfo = versionInfo;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		setImageResource(R.drawable.ic_launcher);
		viewWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
		viewHeight = viewWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - lastX;
			float dy = event.getRawY() - lastY;
			if (moved || Math.abs(dx) > 5 || Math.abs(dy) > 5) {
				moved = true;
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
				lp.x += (int) dx;
				lp.y += (int) dy;
				windowManager.updateViewLayout(this, lp);
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				new ApkUpdater(getContext()).startDownload(versionInfo);
				DesktopFloatManager.hideFloatView(getContext());
			}
			break;
		}
		return true;
	}
}
