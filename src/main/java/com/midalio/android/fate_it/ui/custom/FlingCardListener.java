package com.midalio.android.fate_it.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the top card of a SwipeFlingAdapterView and flings it out. A tap is passed to the card's
 * own click listener.
 */
public class FlingCardListener extends AnimatorListenerAdapter implements View.OnTouchListener {
	private static final float MAX_ROTATION = 15f;

	private final SwipeFlingAdapterView parent;
	private final View card;
	private final Object dataObject;
	private float downX;
	private float downY;
	private float dx;
	private boolean moved;
	private boolean exiting;
	private boolean exitLeft;

	FlingCardListener(SwipeFlingAdapterView parent, View card, Object dataObject) {
		this.parent = parent;
		this.card = card;
		this.dataObject = dataObject;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (exiting) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			dx = 0;
			moved = false;
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
				moved = true;
			}
			card.setTranslationX(dx);
			card.setTranslationY(dy);
			card.setRotation(MAX_ROTATION * 2 * dx / parent.getWidth());
			notifyScroll(dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float threshold = parent.getWidth() / 4f;
			if (dx < -threshold) {
				swipeLeft();
			} else if (dx > threshold) {
				swipeRight();
			} else {
				card.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null);
				notifyScroll(0);
				if (!moved && event.getAction() == MotionEvent.ACTION_UP) {
					card.performClick();
				}
			}
			break;
		}
		return true;
	}

	private void notifyScroll(float offset) {
		if (parent.getFlingListener() != null && parent.getWidth() > 0) {
			float progress = offset / (parent.getWidth() / 2f);
			parent.getFlingListener().onCardScrolled(Math.max(-1f, Math.min(1f, progress)));
		}
	}

	public void swipeLeft() {
		exit(true);
	}

	public void swipeRight() {
		exit(false);
	}

	private void exit(boolean left) {
		if (exiting) {
			return;
		}
		exiting = true;
		exitLeft = left;
		card.animate().translationX(left ? -parent.getWidth() * 1.5f : parent.getWidth() * 1.5f)
				.rotation(left ? -MAX_ROTATION : MAX_ROTATION).setDuration(300).setListener(this);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		FlingListener listener = parent.getFlingListener();
		if (listener == null) {
			return;
		}
		listener.removeTopCard();
		if (exitLeft) {
			listener.onCardLeft(dataObject);
		} else {
			listener.onCardRight(dataObject);
		}
	}
}
