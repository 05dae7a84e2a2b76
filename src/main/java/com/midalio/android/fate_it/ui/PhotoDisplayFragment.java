/*
 * Shows one photo full size: the image URL comes from the "pic" argument, a zoomable PhotoView is
 * added to the layout's container, and Universal Image Loader fills it using placeholder images
 * for loading, failure and empty URI. Load and progress callbacks receive this fragment.
 * onCreateView runs argument setup before building views, since loadImage needs the loader and
 * options that setup creates.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.ui.custom.CricleProgressBar;

import uk.co.senab.photoview.PhotoView;

public class PhotoDisplayFragment extends Fragment{

	private String picPath;
	private ImageView photoView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	CricleProgressBar progressBar;
	private FrameLayout container;
	
	private void initArguments(){
		picPath = getArguments().getString("pic");
		imageLoader = ImageLoader.getInstance();
		initOptions();
	}
	
	private void initViews(View view){
		container = (FrameLayout)view.findViewById(R.id.photo_container);
		progressBar = (CricleProgressBar)view.findViewById(R.id.progress);
		photoView = new PhotoView(getActivity());
		// Index 0 places the photo beneath the container's other children in drawing order.
		container.addView(photoView, 0);
		loadImage(picPath);
	}
	
	private void initOptions(){
		// RGB_565 stores 2 bytes per pixel; images are cached in memory and on disk and drawn with
		// their EXIF orientation.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zhanweifu).showImageOnFail(R.drawable.zhanweifu).showImageForEmptyUri(R.drawable.zhanweifu)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public void loadImage(String picUrl){
		// A null or empty URL skips loading, leaving the view without any image.
		if(picUrl==null||("".equals(picUrl))){
			return;
		}
		imageLoader.displayImage(picUrl, photoView, displayOptions, new PhotoImageLoadListener(this), new PhotoLoadProgressListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_detail_item_layout, container, false);
		initArguments();
		initViews(view);
		return view;
	}
}
