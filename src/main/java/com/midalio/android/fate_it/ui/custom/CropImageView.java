/*
 * Displays a drawable scaled to the screen height, lets the user slide it sideways, and can
 * capture it as a bitmap. setImage marks the layout stale, and onDraw calls layoutCrop, which
 * recomputes cropRect from the FateApiClient screen size and places the image there. Touch moves
 * shift cropRect horizontally, clampCropRect keeps it in range, and the overlay is drawn over the
 * whole view.
 */
package com.midalio.android.fate_it.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midalio.android.fate_it.FateApiClient;

public class CropImageView extends View {
    protected Context context;

    protected Drawable image;

    protected CropOverlayDrawable overlay;

    protected Rect imageBounds = new Rect();
    protected Rect cropRect = new Rect();
    protected Rect viewRect = new Rect();

    private int scaledWidth;
    private int horizontalMargin;
    
    private float lastTouchX = 0;

    protected boolean needsLayout = true;

    private final int defaultValue = 1;

    private int touchState = defaultValue;


    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Software layering is requested only from API level 11, where setLayerType first exists; any
     * exception is printed and swallowed so the overlay is still created.
     */
    @SuppressLint("NewApi")
	private void initialize(Context context) {
        this.context = context;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        overlay = new CropOverlayDrawable(context);
    }

    /**
     * Bounds are recomputed only while needsLayout is set, yet cropRect is reapplied to the image
     * on every call, which is how drag offsets reach the screen.
     */
    protected void layoutCrop() {
        if (needsLayout) {
            final FateApiClient app = FateApiClient.getInstance();
            // scaledWidth keeps the image's aspect ratio at screen height. For a square image on
            // a 1080x1920 screen the margin is (1080-1920)/2 = -420, giving bounds
            // -420..1500.
            scaledWidth = (int)((float)app.screenHeight / (float)image.getIntrinsicHeight() * image.getIntrinsicWidth());
            
            horizontalMargin =  (app.screenWidth - scaledWidth)/2;
            
            imageBounds.left = horizontalMargin;
            imageBounds.top = 0;
            imageBounds.right = app.screenWidth - horizontalMargin;
            imageBounds.bottom = app.screenHeight;
            
            cropRect.set(imageBounds);
            viewRect.set(0, 0, getWidth(), getHeight());
            needsLayout = false;
        }
        image.setBounds(cropRect);
        overlay.setBounds(viewRect);
    }


    /**
     * Resetting needsLayout makes the next draw recompute bounds from the new image, discarding
     * any drag offset left from the previous one.
     */
    public void setImage(Drawable image, int rotation, int autoCrop) {
        this.image = image;
        this.needsLayout = true;
        this.invalidate();
    }
    
    /**
     * The left edge is held between -2×|margin| and 0. Example: a 1920-wide image on a 1080 screen
     * has margin -420, so left may range from -840, where the right edge meets the screen's right
     * side, up to 0.
     */
    protected void clampCropRect() {
        int newLeft = cropRect.left;
        int newTop = cropRect.top;
        
        boolean fullRedrawNeeded = false;
        if(cropRect.left<Math.abs(horizontalMargin)*(-2)){
        	newLeft = Math.abs(horizontalMargin)*(-2);
        	fullRedrawNeeded = true;
        }
        else if(cropRect.left>0){
        	newLeft = 0;
        	fullRedrawNeeded = true;
        }
        cropRect.offsetTo(newLeft, newTop);
        if (fullRedrawNeeded) {
            invalidate();
        }
    }

    /**
     * Draws only the image at its current cropRect into a bitmap the size of the view, leaving out
     * the dimming and overlay; an image must have been set first.
     */
    public Bitmap captureBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        image.draw(canvas);

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero intrinsic height would make the scale in layoutCrop divide by zero, so drawing
        // waits for a usable image.
        if (image == null || image.getIntrinsicWidth() == 0
                || image.getIntrinsicHeight() == 0) {
            return;
        }

        layoutCrop();
        image.draw(canvas);

        canvas.save();
        // Dims only what lies outside viewRect, and restoring the canvas lets the overlay draw
        // without the clip.
        canvas.clipRect(viewRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();
        overlay.draw(canvas);

    }

    /**
     * Every event returns true so the move stream keeps arriving after the down; vertical motion
     * is ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchState = defaultValue;
        float x = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = 0;
                
                if (touchState == defaultValue) {
                    x = event.getX();
                    
                    dx = x - lastTouchX;
                    // lastTouchX advances only by the whole pixels applied, so movement under
                    // one pixel per event accumulates.
                    lastTouchX += (int) dx;
                    
                    if((int)dx != 0){
                		cropRect.offset((int) dx, 0);
                        this.invalidate();
                	}
                }

                clampCropRect();

                break;
        }

        return true;
    }
}
