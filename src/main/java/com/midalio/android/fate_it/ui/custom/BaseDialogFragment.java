/*
 * Shows a dialog fragment whose content layout, size, gravity, dim and window animation are set
 * through setters before it is shown. onCreateDialog builds the dialog with the app's dialog
 * style. onCreateView inflates the stored layout and hands it to the inflation callback. onResume
 * then writes the stored settings into the window's layout parameters. The setters only store
 * values, so a change made after onResume shows up the next time the fragment resumes.
 */
package com.midalio.android.fate_it.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.midalio.android.fate_it.R;

/**
 * 弹出对话框
 */
public class BaseDialogFragment extends DialogFragment implements
		DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	/**
	 * Layout inflated by onCreateView; it must be set through setContentLayout before the fragment
	 * creates its view.
	 */
	private int layoutResId;
	/** 内容view */
	private View contentView;
	/** 窗口的属性 */
	private int gravity;
	/** 对话框窗口的动画 */
	private int windowAnimations;
	/** 对话框宽度 */
	private int dialogWidth;
	/** 对话框高度 */
	private int dialogHeight;
	/** 背景不透明度 ,0指完全透明，1指完全不透明 */
	public float dimAmount = -1f;

	/**
	 * 对话框
	 */
	private Dialog dialog;
	/** view初始化监听 */
	private ViewInflatedListener initializer;
	/** 隐藏监听 */
	private DialogInterface.OnDismissListener dismissListener;
	/** 宽度占屏幕宽度的比例 */
	private double widthRatio;
	/** 高度占屏幕高度的比例 */
	private double heightRatio;

	public BaseDialogFragment() {
	}

	/**
	 * 获取屏幕宽高属性对象
	 */
	private DisplayMetrics getScreenMetrics() {
		// Reads the default display's metrics through the host activity's window, so it only works
		// while the fragment is attached.
		Activity activity = getActivity();
		WindowManager windowManager = activity.getWindow()
				.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm;
	}

	private void computeWidth(double value) {
		DisplayMetrics displayMetrics = getScreenMetrics();
		dialogWidth = (int) (displayMetrics.widthPixels * value);
	}

	private void computeHeight(double value) {
		DisplayMetrics displayMetrics = getScreenMetrics();
		dialogHeight = (int) (displayMetrics.heightPixels * value);
	}

	/**
	 * Stores fractions of the screen size, not pixels; onResume turns them into pixels. A height
	 * of ViewGroup.LayoutParams.MATCH_PARENT (-1) makes the window match its parent, and zero or
	 * any other negative height wraps the content.
	 */
	public void setSize(double width, double height) {
		widthRatio = width;
		heightRatio = height;
	}

	public void setDimAmount(float dim) {
		dimAmount = dim;
	}

	/**
	 * 设置窗口显示位置.
	 * 
	 * @param gravity
	 *            gravity
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * 设置内容
	 * 
	 * @param layoutResId
	 *            布局文件id
	 * @param listener
	 */
	public void setContentLayout(int layoutResId,
			ViewInflatedListener listener) {
		this.layoutResId = layoutResId;
		initializer = listener;
	}

	/**
	 * Shows the fragment under an empty tag; any exception thrown by show is discarded, and the
	 * dialog is then simply not shown.
	 */
	public void show2(FragmentActivity activity) {
		try {
			show(activity.getSupportFragmentManager(), "");
		} catch (Exception e) {
		}
	}

	/**
	 * 设置窗口动画
	 * 
	 * @param resId
	 *            0表示空，无动画
	 */
	public void setWindowAnimations(int resId) {
		windowAnimations = resId;
	}

	/**
	 * 通过内容布局view，加id查找子view
	 * 
	 * @param id
	 *            id
	 * @return 子view
	 */
	public View findContentView(int id) {
		// Only works after onCreateView has set contentView.
		return contentView.findViewById(id);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog is kept in a field because onResume reads its window.
		dialog = new Dialog(getActivity(), R.style.my_dialog);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, since the fragment attaches the returned
		// view itself. The callback runs before the view is returned, so findContentView already
		// works inside it.
		contentView = inflater.inflate(layoutResId, container, false);
		if (initializer != null) {
			initializer.onViewInflated(contentView);
		}

		return contentView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so size and position are applied once the dialog window exists.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A resource id of zero means no animation, and the window keeps its default.
		if (windowAnimations > 0) {
			window.setWindowAnimations(windowAnimations);
		}

		// 默认宽度
		computeWidth(widthRatio == 0 ? .85 : widthRatio);
		// A width ratio of zero means unset and falls back to 85% of the screen width; on a
		// 1080-pixel-wide screen that gives 918 pixels.
		lp.width = dialogWidth;

		// A positive ratio scales the screen height, e.g. 0.5 on a 1920-pixel screen gives 960
		// pixels.
		if (heightRatio > 0) {
			computeHeight(heightRatio);
			lp.height = dialogHeight;
		} else if (heightRatio == ViewGroup.LayoutParams.MATCH_PARENT) {
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		// 设置属性
		if (gravity != 0) {
			lp.gravity = gravity;
		}
		if (dimAmount != -1f) {
			lp.dimAmount = dimAmount;
		}
		window.setAttributes(lp);
	}

}
