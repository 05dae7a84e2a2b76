/*
 * Plays an animated GIF decoded into a Movie, loaded from a raw resource named in XML or through
 * the setters. onMeasure fits the movie to the available width and keeps its aspect ratio, and
 * onLayout centres it. onDraw picks the frame from elapsed uptime and posts another redraw, which
 * keeps the animation running while the view is visible. Pausing stops that loop and freezes the
 * current frame, and resuming shifts the start time so playback continues from that frame.
 */
package com.midalio.android.fate_it.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.midalio.android.fate_it.R;

/**
 * gif播放控件
 * 
 */
public class GifView extends View {

	private Movie movie;
	private long movieStartTime;
	private int movieTime = 0; 
	private int measuredWidth;
	private int measuredHeight;
	private float scale;
	private float offsetX;
	private float offsetY;
	private boolean visible = true; 
	private volatile boolean paused = false;
	private GifFrameListener frameListener = null;
	private int movieResId; //gif资源ID

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	/**
	 * 重绘
	 */
	@SuppressLint("NewApi")
	private void postInvalidateIfVisible() {
		if (visible) {
		  // On Jelly Bean and later the redraw is aligned with the next animation frame; older
		  // versions invalidate directly. Nothing is posted while the view is hidden, which ends
		  // the loop until a visibility callback restarts it.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    postInvalidateOnAnimation();
		  } else {
		    invalidate();
		  }
		}
	}

	@SuppressLint("NewApi")
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		  // Forces software rendering for this view on versions that support layer types.
		  setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
    final TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
    // Index 0 of the GifView styleable holds the movie resource and index 1 the paused flag. A
    // value of -1 marks no resource, and then no movie is decoded.
    movieResId = a.getResourceId(0, -1);
    paused = a.getBoolean(1, false);
    a.recycle();

    if (movieResId != -1) {
      movie =
          decodeMovieResource(movieResId);
    }
  }

	private Movie decodeMovieResource(int resId) {
		// The stream is closed in finally whether or not decoding succeeds; a failure to close is
		// ignored.
		InputStream is = getResources().openRawResource(resId);
		try {
			return Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void drawFrame(Canvas canvas) {
		movie.setTime(movieTime);
		// The canvas is scaled to fit the view, so the offsets are divided by the scale to stay in
		// screen pixels after scaling.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(scale, scale);
		movie.draw(canvas, offsetX / scale, offsetY / scale);
		canvas.restore();

		if (frameListener != null) {
		  frameListener.onFrameChanged(movieTime);
		}
	}

	/**
	 * 更新gif播放时间
	 */
	private void updateMovieTime() {
		long now = SystemClock.uptimeMillis();
		// The first call fixes the start time. After that the frame time is the elapsed time
		// modulo the duration, so the movie loops. A zero duration becomes 1000 ms so the modulo
		// never divides by zero. Example: start 5000, now 7300 and duration 1000 give frame time
		// 300.
		if (movieStartTime == 0) {  
			movieStartTime = now;
		}

		int duration = movie.duration();
		if (duration == 0) {
		  duration = 1000;
		}

		movieTime = (int) ((now - movieStartTime) % duration);
	}

	public Movie getMovie() {
		return movie;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			// A paused view redraws the stored frame once and posts no further redraw.
			if (!paused) {
				updateMovieTime();
				drawFrame(canvas);
				postInvalidateIfVisible();
		    } else {
	        drawFrame(canvas);
	      }
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
	      int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The offsets centre the scaled movie within the laid-out bounds.
		offsetX = (getWidth() - measuredWidth) / 2f;
		offsetY = (getHeight() - measuredHeight) / 2f;
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
	      int movieWidth = movie.width();
	      int movieHeight = movie.height();
	      // With no width limit the movie keeps its own width (scale 1). Otherwise it is scaled to
	      // the given width and the height follows: a 200 by 100 movie with 400 available gives
	      // scale 2 and a 400 by 200 view.
	      int maximumWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
	          ? movieWidth : MeasureSpec.getSize(widthMeasureSpec);

	      scale = 1f / ((float) movieWidth / (float) maximumWidth);
	      measuredWidth = maximumWidth;
	      measuredHeight = (int) (movieHeight * scale);

	      setMeasuredDimension(measuredWidth, measuredHeight);
	    } else {
	      // Without a movie the view measures to its suggested minimum size.
	      setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
	    }
	}

	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);   
		// Each visibility callback refreshes the flag and posts a redraw, which restarts the loop
		// when the view becomes visible again.
		visible = screenState == SCREEN_STATE_ON;
		postInvalidateIfVisible();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);   
		visible = visibility == VISIBLE;
		postInvalidateIfVisible();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);  
		visible = visibility == VISIBLE;
		postInvalidateIfVisible();
	}

	public void setFrameListener(GifFrameListener frameListener) {
		this.frameListener = frameListener;
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		requestLayout();
	}

	public void setMovieResource(int movieResId) {
    this.movieResId = movieResId;
    movie = decodeMovieResource(this.movieResId);
    requestLayout();
  }

	public void setMovieTime(int movieTime) {
		// Sets the frame shown while paused. While playing, the next draw recomputes the time from
		// the start time.
		this.movieTime = movieTime;
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			// Backdating the start by the stored frame time resumes from that frame. Paused at 400
			// ms and resumed at uptime 10000 gives start 9600, so the next frame time is 400.
			movieStartTime = SystemClock.uptimeMillis() - movieTime;    
	    }
		invalidate();
	}

}
