package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.PhotoInfo;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private int imageSize;
	private Resources resources;
	
	public PhotoGridAdapter(Context context, List items, int widthDips) {
		super();
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageSize = widthDips;
		imageLoader = ImageLoader.getInstance();
		initOptions();
	}
	
	/**
	 * 初始化显示参数
	 */
	private void initOptions(){
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_photo_default)
		.showImageForEmptyUri(R.drawable.bg_photo_default)
		.showImageOnFail(R.drawable.bg_photo_default)
		.cacheInMemory(true)	
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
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
		PhotoGridHolder holder;
		if(convertView == null){
			holder = new PhotoGridHolder(this);
			convertView = inflater.inflate(R.layout.grid_item_photo, null);
			holder.image = (ImageView) convertView.findViewById(R.id.halfgrid_image_image);
			holder.label = (TextView) convertView.findViewById(R.id.halfgrid_label_text);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		}else{
			holder = (PhotoGridHolder) convertView.getTag();
		}
		PhotoInfo entity = (PhotoInfo) items.get(position);
		String photoUrl = entity.getUrl();
		if(photoUrl == null || "".equals(photoUrl)){
			holder.image.setImageResource(R.drawable.ic_pic_default);
		}else{
			imageLoader.displayImage(photoUrl, holder.image, displayOptions);
		}
		
		switch(entity.getAuditStatus()){
		case 0:
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setText("审核中");
			holder.label.setBackgroundColor(resources.getColor(R.color.status_checking));
			break;
		case 1:
			holder.label.setVisibility(View.GONE);
			break;
		case 2:
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setText("未通过");
			holder.label.setBackgroundColor(resources.getColor(R.color.status_not_pass));
			break;
		}
		
		return convertView;
	}

}
