/*
 * Binds RecommendInfo items to list rows, each showing a square photo, nickname, age, location and
 * a row of five stars. getView reuses recycled rows through RecommendViewHolder. On each bind it
 * resizes the photo, loads it through Universal Image Loader with a shared placeholder, and
 * rebuilds the stars from the item's level.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.RecommendInfo;

import java.util.List;

/**
 * 
 * 推荐用户列表适配器
 */
public class RecommendListAdapter extends BaseAdapter {
	private Context context;
	// XML解析器，用于解析XML布局
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * A raw list whose items getView casts to RecommendInfo.
	 */
	private List recommendList;
	/**
	 * The side length, in pixels, used for both the width and the height of every photo.
	 */
	private int imageSize;

	// UIL可选项
	private DisplayImageOptions displayOptions;

	public RecommendListAdapter(Context context, List recommendList, int imageSize) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.recommendList = recommendList;
		this.imageSize = imageSize;
		this.imageLoader = ImageLoader.getInstance();

		initDisplayOptions();
	}

	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.background_image)
				.showImageForEmptyUri(R.drawable.background_image)
				.showImageOnFail(R.drawable.background_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Casts the photo's layout params to RelativeLayout params, so the photo must sit inside a
	 * RelativeLayout. The size is applied on every bind, including recycled rows.
	 */
	private void applyImageSize(ImageView photo) {
		// 图片宽高都设为imageSize
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)photo.getLayoutParams();
		params.width = imageSize;
		params.height = imageSize;
		photo.setLayoutParams(params);
	}

	private void loadImage(ImageView photo, String photoUrl) {
		// For a null or empty URL, no load is started and the placeholder is shown.
		if (photoUrl != null && !"".equals(photoUrl)) {
			imageLoader.displayImage(photoUrl, photo, displayOptions);
		} else {
			// Cancelling first stops an earlier load for a recycled view from replacing the
			// placeholder later.
			imageLoader.cancelDisplayTask(photo);
			photo.setImageResource(R.drawable.background_image);
		}
	}

	private void showStars(RecommendInfo itemInfo, LinearLayout starsLayout) {
		// The stars are cleared first because a recycled row still holds the five stars from its
		// last bind; without this, rows would keep adding more.
		starsLayout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			ImageView starIcon = new ImageView(context);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins in LayoutParams are pixels, so the spacing does not scale with screen
			// density.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			starIcon.setLayoutParams(layoutParams);

			// Stars with an index up to and including the level are disabled, and the rest are
			// enabled. For example, a level of 2 disables stars 0 to 2 and enables stars 3 and 4.
			// A level of -1 enables all five, and a level of 4 or more disables all five.
			if (i <= itemInfo.getStarLevel()) {
				starIcon.setEnabled(false);
			} else {
				starIcon.setEnabled(true);
			}

			starIcon.setBackgroundResource(R.drawable.star_920420);
			starsLayout.addView(starIcon);
		}
	}

	@Override
	public int getCount() {

		return recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;

		if (convertView == null) {
			holder = new RecommendViewHolder(this);
			// Passing the parent with attachToRoot false resolves the row's layout attributes
			// against the list without adding the row to it.
			convertView = inflater.inflate(R.layout.layout_list_simple_item,
					parent, false);

			holder.photo = (ImageView) convertView.findViewById(R.id.img_simple_photo);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_simple_nick);
			holder.ageText = (TextView) convertView.findViewById(R.id.txt_simple_age);
			holder.detailText = (TextView) convertView.findViewById(R.id.txt_simple_location);
			holder.starsLayout = (LinearLayout) convertView.findViewById(R.id.ll_simple_ratar);

			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		
		final RecommendInfo itemInfo = (RecommendInfo) recommendList.get(position);
		applyImageSize(holder.photo);
		loadImage(holder.photo, itemInfo.getAvatarUrl());
		holder.nameText.setText(itemInfo.getNickname());
		holder.ageText.setText(itemInfo.getAge());
		holder.detailText.setText(itemInfo.getLocation());

		showStars(itemInfo, holder.starsLayout);

		return convertView;
	}

}
