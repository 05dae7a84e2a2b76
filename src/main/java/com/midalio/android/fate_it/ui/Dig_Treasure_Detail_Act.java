/*
 * Shows one detail item taken entirely from the launching intent. The "title" extra becomes the
 * screen title, the "content" extra is rendered as HTML and the "url" extra is loaded as a
 * circular avatar. onCreate sets the layout before requestCustomTitle and loadContent look up
 * their views.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.ui.custom.CircleImageView;

public class Dig_Treasure_Detail_Act extends BaseActivity {

	private TextView contentView;
	private CircleImageView avatarView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private void requestCustomTitle() {
		initWindowViews();
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.back_bt);
		setLeftClickListener(new DetailBackListener(this));
	}

	private void loadContent() {
		avatarView = (CircleImageView) findViewById(R.id.avatar);
		contentView = (TextView) findViewById(R.id.content);
		
		String title = getIntent().getStringExtra("title");
		String avatar = getIntent().getStringExtra("url");
		String content = getIntent().getStringExtra("content");
		setTitle(title);
		// A missing content extra is shown as empty text rather than passed to Html.fromHtml as
		// null.
		if(content == null){
			contentView.setText(Html.fromHtml(""));
		}else{
			contentView.setText(Html.fromHtml(content));
		}
		
		imageLoader = ImageLoader.getInstance();
		// The default avatar is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_default)
				.showImageForEmptyUri(R.drawable.avatar_default)
				.showImageOnFail(R.drawable.avatar_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(avatar, avatarView, displayOptions);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dig_treasure_detail_act);
		requestCustomTitle();
		loadContent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
