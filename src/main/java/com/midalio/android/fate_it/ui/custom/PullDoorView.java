/*
 * Covers the screen with a wallpaper and opens like a door when dragged upward from the handle
 * image. A drag scrolls the content up with the finger; a release past a third of the screen
 * height animates it fully away. Once that scroll ends, it launches the camera capture intent and
 * sends the close message to the handler set through setCallbackHandler, which all instances share
 * and which must be set by then. Shorter drags bounce back to the rest position.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.ui.NoticeCover_Show_Act;

import java.io.File;

/**
 * 提示覆盖
 */
public class PullDoorView extends RelativeLayout{
	
	private Scroller scroller;
	private int currentY;
	private int deltaY;
	private static Handler callbackHandler = null;
	
	private ImageView wallpaperView;
	private ImageView handleView;
	private int screenHeight = 0;
	private Context context;
	private int touchStartY = 0;
	
	private boolean shouldOpenCamera = false;
	
	private SharedPreferences prefs = null;

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		prefs = this.context.getSharedPreferences("NoticeSwitch",Context.MODE_PRIVATE);
		setupViews();
	}

	private void setupViews() {
		BounceInterpolator bounceInterpolator = new BounceInterpolator();
		// The bounce interpolator makes each animated scroll end with a bounce.
		scroller = new Scroller(context, bounceInterpolator);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		
		

		setBackgroundResource(R.color.notice_bg);
		wallpaperView = new ImageView(context);
		wallpaperView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		wallpaperView.setScaleType(ImageView.ScaleType.FIT_XY);
		loadWallpaper();
		addView(wallpaperView);
	}
	

	public static void setCallbackHandler(Handler handler){
		callbackHandler = handler;
	}
	
	private boolean isTouchOnHandle(MotionEvent event) {
		Rect rect = new Rect();
		handleView.getHitRect(rect);
		if(rect.contains((int) event.getX(), (int) event.getY())){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * 加载锁屏壁纸
	 */
	private void loadWallpaper() {

			// The wallpaper comes from the file at lockPath; with no path, or when the file fails
			// to decode, the resource id saved under myWallPaper is used, falling back to the
			// default cover.
			String lockPath = prefs.getString("lockPath", null);
			if (lockPath == null) {
				wallpaperView.setImageResource(prefs.getInt("myWallPaper", R.drawable.bg_cover_default));
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(new File(lockPath).getAbsolutePath());
			if (bitmap == null) {
				wallpaperView.setImageResource(prefs.getInt("myWallPaper", R.drawable.bg_cover_default));
			} else {
				wallpaperView.setImageBitmap(bitmap);
		}
	}
	
	public void animateScroll(int startPos, int distance, int duration)
	{
	    scroller.startScroll(0, startPos, 0, distance, duration);
	    invalidate(); 
	}
	
	/**
	 * Runs during drawing: while the scroller is active it applies the current offset and
	 * schedules another frame; after a scroll ends with shouldOpenCamera set, it launches the
	 * camera, asks the host to close and hides this view.
	 */
	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
	    {
	        scrollTo(scroller.getCurrX(), scroller.getCurrY());
	        postInvalidate();
	    }
		else if(shouldOpenCamera){
			//启动相机
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			callbackHandler.obtainMessage(NoticeCover_Show_Act.closeMessageWhat).sendToTarget();
			setVisibility(View.GONE);
		}
	}


	protected void onFinishInflate() {
		super.onFinishInflate();
		System.out.println("onfinishinflate被调用11");
		handleView = (ImageView) findViewById(R.id.coverImageView2);
	};
	

	/**
	 * Returning false on a down outside the handle stops later events of that gesture from
	 * arriving, so only drags that start on the handle move the cover.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = (int) event.getY();
				return isTouchOnHandle(event);
			case MotionEvent.ACTION_MOVE:
				currentY = (int) (event.getY());
				deltaY = currentY - touchStartY;
				if(deltaY<0){
					int scrollY = - deltaY;
							scrollTo(0, scrollY);
				}
				break;
			case MotionEvent.ACTION_UP:
				currentY = (int) (event.getY());
				deltaY = currentY - touchStartY;
				if(deltaY<0){
					// Example with a 1920-pixel screen: lifting 700 pixels above the start exceeds
					// 640, so the cover scrolls 1920 further to 2620 over 1000 ms; lifting 500
					// scrolls back by -500 to 0 over 1200 ms.
					if(Math.abs(deltaY)>screenHeight/3){
						animateScroll(getScrollY(),screenHeight, 1000);
						shouldOpenCamera = true;
					}else{
						animateScroll(getScrollY(), -getScrollY(), 1200);
					}
				}else{
					animateScroll(getScrollY(), -getScrollY(), 1200);
				}
				break;

		}
		
		return super.onTouchEvent(event);
	}
}
