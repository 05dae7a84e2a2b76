package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.FeedItem;

import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private int itemWidth;
	private int itemHeight;

	public ThumbnailAdapter(Context context, List items, int itemWidth) {
		super();
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.itemWidth = itemWidth;
		this.itemHeight = itemWidth;
		imageLoader = ImageLoader.getInstance();
		initOptions();
	}

	/**
	 * 初始化显示参数
	 */
	private void initOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ThumbnailHolder holder;
		if (convertView == null) {
			holder = new ThumbnailHolder(this);
			convertView = inflater.inflate(R.layout.grid_item_feed, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.feedgrid_image_image);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailHolder) convertView.getTag();
		}
		FeedItem entity = (FeedItem) items.get(position);
		String photoUrl = entity.getImageUrl();
		if (TextUtils.isEmpty(photoUrl)) {
			holder.image.setImageResource(R.drawable.ic_stub);
		} else {
			imageLoader.displayImage(entity.getImageUrl(), holder.image,
					displayOptions);
		}
		return convertView;
	}

}
