/*
 * LinearLayout that inflates the heart screen into itself and switches its CustomFrameLayout
 * between three panels: an initial panel, a photo panel and a heart panel. showPhotograph also
 * loads a photo from a file path into the photo panel and hooks the panel's button to the given
 * callback.
 */
package com.midalio.android.fate_it.ui.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.BitmapUtils;

public class HeartFragmentView extends LinearLayout {

	private Context context;
	private CustomFrameLayout frameLayout;

	@TargetApi(11)
	public HeartFragmentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public HeartFragmentView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	    initViews();
	}

	public HeartFragmentView(Context context) {
	    super(context);
	    this.context = context;
	    initViews();
	}

	private void initViews() {
	    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflating with this as root attaches the layout to this view, and the call returns this
	    // view.
	    View view = mInflater.inflate(R.layout.fragment_heart, this);
	    frameLayout = (CustomFrameLayout) view.findViewById(R.id.heart_frame_layout);
	    // Registering the three ids runs showChild(0), which hides all three panels until one of
	    // the show methods is called.
	    frameLayout.setList(new int[] {R.id.heartview_init,
		      R.id.heartview_photograph,
		      R.id.heartview_heart});
	}

	public void showInit() {
		frameLayout.showChild(R.id.heartview_init);
	}

	/**
	 * 拍照
	 */
	public void showPhotograph(String filePath, final PhotographCallback callback) {
		frameLayout.showChild(R.id.heartview_photograph);
		ImageView imageView = (ImageView) this.findViewById(R.id.picture_photograph);
		Bitmap cropBitmap = BitmapUtils.decodeFile(filePath);
		imageView.setImageBitmap(cropBitmap);
		View btn = this.findViewById(R.id.btn_pre);
		// Each call sets a new click listener on btn_pre, which replaces the previous one.
		btn.setOnClickListener(new PhotographClickListener(this, callback));
	}

	/**
	 * 展示守护精灵
	 */
	public void showHeart() {
		frameLayout.showChild(R.id.heartview_heart);
	}

	public LinearLayout getViewHeart() {
		// Each getter casts its panel to LinearLayout, so the layout must use that type for these
		// ids.
		return (LinearLayout) frameLayout.findViewById(R.id.heartview_heart);
	}

	public LinearLayout getViewInit() {
		return (LinearLayout) frameLayout.findViewById(R.id.heartview_init);
	}

	public LinearLayout getViewPhotograph() {
		return (LinearLayout) frameLayout.findViewById(R.id.heartview_photograph);
	}

}
