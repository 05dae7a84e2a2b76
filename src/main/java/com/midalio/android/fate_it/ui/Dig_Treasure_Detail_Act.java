package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.ui.custom.CircleImageView;

/**
 * Shows a title, HTML content and an avatar, all taken from the launching intent's extras.
 */
public class Dig_Treasure_Detail_Act extends BaseActivity {

	private TextView contentView;
	private CircleImageView avatarView;
	private f_2 imageLoader;
	private d_2 displayOptions;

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
		// A missing content extra shows as empty text instead of passing null to Html.fromHtml.
		if(content == null){
			contentView.setText(Html.fromHtml(""));
		}else{
			contentView.setText(Html.fromHtml(content));
		}
		
		imageLoader = f_2.a();
		// RGB_565 stores two bytes per pixel and has no alpha.
		displayOptions = new e_2()
				.a(R.drawable.avatar_default)
				.b(R.drawable.avatar_default)
				.c(R.drawable.avatar_default)
				.a(true).b(true)
				.c(true).a(Bitmap.Config.RGB_565)
				.a();
		// avatar comes from the "url" extra and is null when that extra is absent.
		imageLoader.a(avatar, avatarView, displayOptions);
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
