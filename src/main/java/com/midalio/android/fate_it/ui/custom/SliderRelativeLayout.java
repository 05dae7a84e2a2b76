/*
 * Implements slide-to-unlock over a knob image. A touch that starts on the knob hides it, and
 * moving draws a trail bitmap ending at the finger. Coming within swipeThreshold of the right edge
 * restores the knob, vibrates and sends the close message to the shared static handler. A release
 * before that either posts delayedRunnable after delayMs, if it is past the knob's right edge, or
 * shows the knob again.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.ui.NoticeCover_Show_Act;

/**
 * 自定义锁屏覆盖层，滑动解锁
 * @see SliderDelayTask
 * @see SliderMessageHandler
 */
public class SliderRelativeLayout extends RelativeLayout {
	ImageView	knobView			= null;
	float		touchX				= 0;
	private float	knobTop;
	private boolean	nearRightEdge;

	private Bitmap	trailBitmap			= null;
	private Context	context				= null;
	private static float swipeThreshold	= 250;
	private static Handler callbackHandler		= null;

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;

		loadTrailBitmap();
	}

	/**
	 * The trail's right edge sits at touchX, and it is drawn only once the whole bitmap fits right
	 * of zero; for example, a 120-pixel bitmap at touchX 300 starts at 180.
	 */
	private void drawTrail(Canvas canvas) {
		float adjustedX = touchX - trailBitmap.getWidth();
		if (adjustedX > 0) {
			knobTop = knobView.getTop();
			canvas.drawBitmap(trailBitmap, adjustedX, knobTop, null);
		}
	}

	public static void setCallbackHandler(Handler handler){
		callbackHandler = handler;
	}
	
	private void unlock(MotionEvent event) {
		resetKnob();
		vibrate();
		callbackHandler.obtainMessage(NoticeCover_Show_Act.closeMessageWhat).sendToTarget();
	}


	/**
	 * A hit hides the knob for the drag; a miss returns false from the down, so the rest of the
	 * gesture is not delivered here.
	 */
	private boolean hitKnob(MotionEvent event, float x) {
		Rect rect = new Rect();
		knobView.getHitRect(rect);
		boolean isHit = rect.contains((int) x, (int) event.getY());
		if (isHit) {
			knobView.setVisibility(View.INVISIBLE);
		}
		return isHit;
	}

	private void onSlideReleased(MotionEvent event, float x) {
		// The knob is only hidden, not moved, so delta compares the release point with its resting
		// right edge.
		float delta = x - knobView.getRight();
		if (delta >= 0) {
			delayHandler.postDelayed(delayedRunnable, delayMs);
		} else {
			resetKnob();
		}
	}

	static int				delayMs		= 20;
	static float			slideFactor	= 0.7f;

	Runnable				delayedRunnable	= new SliderDelayTask(this);
	Handler						delayHandler	= new SliderMessageHandler(this);

	private void loadTrailBitmap() {
		if (trailBitmap == null) {
			trailBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.slide_way);
			System.out.println("bit被初始化..");
		}
	}

	final void resetKnob() {
		knobView.setVisibility(View.VISIBLE);
	}

	private void vibrate() {
		Vibrator vibrator;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTrail(canvas);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		knobView = (ImageView) findViewById(R.id.ball);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			nearRightEdge = false;
			handled = hitKnob(event, x);
			break;

		case MotionEvent.ACTION_MOVE:

			touchX = x; // update instance var
			System.out.println("手指移动 " + x);
			invalidate();

			// nearRightEdge, cleared on each down, makes the unlock fire once per gesture and
			// skips the release check afterwards.
			if(!nearRightEdge && Math.abs(x - this.getRight()) <= swipeThreshold){
				nearRightEdge = true;
				unlock(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			// check to see if  touch was
			// near right edge
			if (!nearRightEdge) {
				onSlideReleased(event, x);
			}
			break;
		default:

			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}
}
