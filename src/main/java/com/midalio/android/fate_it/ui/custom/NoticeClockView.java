/*
 * Draws a clock face: a faint circle with the current time and an hour label, and a gray dot on
 * the circle, placed by currentTick out of 60 steps and labelled with minuteText and a minute
 * label. The constructor starts a thread running ClockTickTask with this view. Each draw re-reads
 * the current time, rebuilds its paints and recomputes every position from the view width.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.midalio.android.fate_it.util.DateFormatter;

import java.util.Date;

public class NoticeClockView extends View {
	private float viewWidth;
	private float centerX;
	private float centerY;
	private float handX;
	private float handY;

	/** 表盘圆圈的半径 */
	private static float clockRadius = 166;
	/** 小球的半径 */
	private static float dotRadius = 42;
	private static String hourLabel = "时";
	private static String minuteLabel = "分";

	private String timeText;
	private float timeTextWidth;
	private float hourLabelWidth;
	private float minuteTextWidth;
	private float minuteLabelWidth;

	private int tickCount = 60;
	static int refreshIntervalMs = 1000 * 60;

	public NoticeClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startTicker();
	}

	/**
	 * textId serves both as the text size and as a selector: size 0 gives a stroke paint for the
	 * circle, while 150, 40, 41 and 15 also measure the matching string, so timeText and
	 * minuteText must be set before those sizes are applied.
	 */
	private void applyTextPaint(int textId, Paint paint) {
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2f);
		paint.setTextSize(textId);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);

		switch (textId) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			break;

		case 150:
			timeTextWidth = paint.measureText(timeText, 0, timeText.length());
			break;

		case 40:
			hourLabelWidth = paint.measureText(hourLabel, 0, hourLabel.length());
			break;

		case 15:
			minuteLabelWidth = paint.measureText(minuteLabel, 0, minuteLabel.length());
			break;

		case 41:
			minuteTextWidth = paint.measureText(minuteText, 0, minuteText.length());
			break;
		}

	}

	private void drawTime(Canvas canvas) {
		timeText = DateFormatter.formatTime(new Date());
		Paint hollowBrush = new Paint();
		Paint timeBrush = new Paint();
		Paint hourLabelBrush = new Paint();

		applyTextPaint(0, hollowBrush);
		applyTextPaint(150, timeBrush);
		applyTextPaint(40, hourLabelBrush);

		viewWidth = getWidth();
		centerX = viewWidth / 2;
		centerY = viewWidth / 3;

		// Tick 0 maps to -90°, the top of the circle, and each tick adds 6°. Example: width 600
		// gives center (300, 200); tick 15 gives 0°, placing the dot at (466, 200).
		float angle = 360f / tickCount * currentTick - 90;
		handX = (float) (centerX + clockRadius * Math.cos((angle * Math.PI) / 180));
		handY = (float) (centerY + clockRadius * Math.sin((angle * Math.PI) / 180));

		float timeVerticalOffset = 75;
		float drawPointY = centerY + timeVerticalOffset;

		canvas.drawColor(Color.TRANSPARENT);

		hollowBrush.setAlpha(70);
		canvas.drawCircle(centerX, centerY, clockRadius, hollowBrush);
		
		
		// With center alignment, shifting the time left by half the label width and the label
		// right by half the time width makes the two abut, and the pair stays centered on centerX.
		canvas.drawText(timeText, centerX
				+ (-0.5f * hourLabelWidth), drawPointY, timeBrush);
		canvas.drawText(hourLabel, centerX
				+ (0.5f * timeTextWidth), drawPointY, hourLabelBrush);
		
	}

	private void startTicker() {
		Thread th = new Thread(new ClockTickTask(this));
		th.start();
	}
	
	
	String minuteText = null;
	String pendingText = null;
	
	private void drawClock(Canvas canvas) {
		drawTime(canvas);
		
		Paint minuteDigitBrush = new Paint();
		Paint minuteLabelBrush = new Paint();

		applyTextPaint(41, minuteDigitBrush);
		applyTextPaint(15, minuteLabelBrush);

		float minuteVerticalOffset = 20;
		float drawPointY = handY + minuteVerticalOffset;
		
		
		Paint clockHandBrush = new Paint();
		clockHandBrush.setColor(Color.GRAY);
		clockHandBrush.setAlpha(100);
		canvas.drawCircle(handX, handY, dotRadius, clockHandBrush);

		canvas.drawText(minuteText, handX + (-0.5f * minuteLabelWidth),
				drawPointY, minuteDigitBrush);
		canvas.drawText(minuteLabel, handX + (0.5f * minuteTextWidth),
				drawPointY, minuteLabelBrush);
	}
	
	int currentTick = 0;
	
	boolean firstDraw = true;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawClock(canvas);
		
		if(firstDraw){
			drawClock(canvas);
			firstDraw = false;
		}
		
	}
}
