/*
 * Custom view that draws a circular progress ring. The filled arc covers progress/max of a full
 * turn, and a grey track arc covers the rest. Its size defaults to 50 dp unless the layout gives
 * an exact size. Stroke, colours and text size are fixed in initDefaults before the paints are
 * built from them, and setProgress clamps its input and schedules a redraw.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 * 
 */
public class CricleProgressBar extends View {

	private RectF arcBounds = new RectF();

	private Paint trackPaint;
	private int trackColor;

	private Paint progressPaint;
	private int progressColor;
	
	private Paint textPaint;
	private int textColor;
	private float textSize;

	private int max;
	private int progress;

	private float strokeWidth;
	
	private int defaultSize;

	public CricleProgressBar(Context context) {
		this(context, null);
	}

	public CricleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initDefaults();
	}

	private float dipToPixels(Resources resources, float dip) {
		// Adding 0.5 makes a later int cast round to the nearest pixel instead of truncating.
		return resources.getDisplayMetrics().density * dip + 0.5f;
	}

	private int measureSize(int measureSpecOfSize) {
		int specSize = 0;

		int measureSpec = measureSpecOfSize;
		int measureMode = MeasureSpec.getMode(measureSpec);
		int measureSize = MeasureSpec.getSize(measureSpec);
		int defaultSize = this.defaultSize;
		// EXACTLY uses the given size, AT_MOST caps the 50 dp default by the limit, and
		// UNSPECIFIED uses the default. For example, a wrap_content width with 400 px available
		// gets the default size.
		if (measureMode == MeasureSpec.EXACTLY) {
			specSize = measureSize;
		} else if (measureMode == MeasureSpec.AT_MOST) {
			specSize = Math.min(defaultSize, measureSize);
		} else {
			specSize = defaultSize;
		}

		return specSize;
	}

	private void initDefaults() {
		strokeWidth = dipToPixels(getResources(), 5);

		progressColor = Color.parseColor("#eeffffff");
		trackColor = Color.parseColor("#999999");
		
		textSize = spToPixels(getResources(), 13);
		textColor = Color.WHITE;
		
		defaultSize = (int) dipToPixels(getResources(), 50);
		max = 100;

		// The paints read the colour and size fields, so they must be built after those fields are
		// set.
		initPaints();
	}

	private float spToPixels(Resources resources, float sp) {
		return resources.getDisplayMetrics().scaledDensity * sp;
	}

	private void initPaints() {
		textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		
		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(strokeWidth);

		trackPaint = new Paint();
		trackPaint.setColor(trackColor);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setAntiAlias(true);
		trackPaint.setStrokeWidth(strokeWidth);
	}

	private float getProgressAngle() {
		// Float division keeps fractions: progress 25 of 100 gives 90 degrees.
		return progress / (float) max * 360;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Both centre coordinates come from half the width, so the circle sits in the top-left
		// square whose side is the width. The radius is inset by half the stroke so the stroke
		// stays inside: width 100 and stroke 10 give centre 50, radius 45 and bounds 5 to 95.
		int width = getWidth() / 2;
		int radius = (int) (width - strokeWidth / 2);
		arcBounds.set(width - radius, width - radius, width + radius, width
				+ radius);

		// Angle 0 is the three o'clock position. The filled arc sweeps clockwise from there, and
		// the track starts where it ends.
		canvas.drawArc(arcBounds, 0, getProgressAngle(), false, progressPaint);
		canvas.drawArc(arcBounds, getProgressAngle(), 360 - getProgressAngle(),
				false, trackPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureSize(widthMeasureSpec);
		int height = measureSize(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			return;
		}

		// Neither redraws nor re-clamps the current progress; the new maximum is used on the next
		// draw.
		this.max = max;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			return;
		}

		// Values above max are clamped and negative values are ignored. postInvalidate lets this
		// be called from a non-UI thread.
		if (progress > max) {
			progress = max;
		}

		this.progress = progress;
		this.postInvalidate();
	}
}
