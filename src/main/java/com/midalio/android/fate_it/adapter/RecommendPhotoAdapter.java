/*
 * Shows RecommendInfo entries in a two-photo layout and decides per row whether the avatar may be
 * shown. The first row always shows its avatar. Other rows show it only when the current profile
 * is VIP, has gender 2 or has photo visibility; otherwise they show the default avatar with a
 * badge and load the image into the small icon view. The avatar and badge get per-row click
 * listeners, and showDialog builds a VIP-required dialog whose confirm button opens the VIP
 * screen.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.utils.ActivityNavigator;

import java.util.List;

public class RecommendPhotoAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater inflater;
	private List items;
	private ImageLoader mImageLoader;
	private DisplayImageOptions imageOptions;
	
	public RecommendPhotoAdapter(Context context, List items) {
		super();
		this.context=context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		mImageLoader=ImageLoader.getInstance();
		initImageOptions();
	}
	
	/**
	 * All three placeholder states use the same default avatar, with memory and disk caching and
	 * RGB_565 bitmaps.
	 */
	private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_avatar)
            .showImageForEmptyUri(R.drawable.ic_default_avatar)
            .showImageOnFail(R.drawable.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }
	
	/**
	 * Cancel only closes the dialog; confirm closes it and then opens the VIP screen with this
	 * adapter's context.
	 */
	final void showDialog(){
		final Dialog dialog=new Dialog(context,R.style.my_dialog);
        LayoutInflater infl=LayoutInflater.from(context);
		View view=infl.inflate(R.layout.view_vip_required_dialog, null);
		TextView cancelBtn=(TextView)view.findViewById(R.id.btn_vip_cancel);
		TextView confirmBtn=(TextView)view.findViewById(R.id.btn_vip_confirm);
		cancelBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}});
	    confirmBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ActivityNavigator.openVip(context);
			}
	    });
		dialog.setContentView(view);
		dialog.show();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		PhotoViewHolder holder;
		if (convertView == null) {
			holder = new PhotoViewHolder(this);
			convertView = inflater.inflate(
					R.layout.view_recommend_two_photo_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.img_list_avatar);
			holder.badge= (ImageView) convertView
					.findViewById(R.id.img_list_badge);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.img_list_icon);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.img_has_attribute);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		RecommendInfo info=(RecommendInfo)items.get(position);
		String url=info.getAvatarUrl();
		// Row 0 skips the profile check, so its avatar is shown to every user.
		if(position==0){
			// Badge and icon are hidden explicitly because a recycled row view may still show them
			// from an earlier bind.
			holder.badge.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			if (url != null && !"".equals(url)) {
				mImageLoader.displayImage(url, holder.avatar,
						this.imageOptions);
			}
		}else{
			// Any one of the three profile conditions is enough to show the real avatar.
			if(UserManager.getInstance().getProfile().isVip()||UserManager.getInstance().getProfile().getGender()==2||UserManager.getInstance().getProfile().isPhotoVisible()){
				holder.badge.setVisibility(View.GONE);
				holder.icon.setVisibility(View.GONE);
				if (url != null && !"".equals(url)) {
					mImageLoader.displayImage(url, holder.avatar,
							this.imageOptions);
				}
			}else{
				holder.badge.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.VISIBLE);
				// Cancelling stops a load still pending for this recycled view from a previous
				// bind, which would otherwise replace the default image when it finishes.
				mImageLoader.cancelDisplayTask(holder.avatar);
				holder.avatar.setImageResource(R.drawable.ic_default_avatar);
				// In this branch the picture is loaded into the icon view instead of the avatar.
				if (url != null && !"".equals(url)) {
					mImageLoader.displayImage(url, holder.icon,
							this.imageOptions);
				}
			}
		}
		// New listeners are attached on every bind so a recycled view acts on its current entry.
		holder.avatar.setOnClickListener(new RecommendInfoClickListener(this,info));
		holder.badge.setOnClickListener(new VipRequiredClickListener(this));			
		// The photo indicator follows isIcon for every row, including row 0.
		if (info.isIcon()) {
			holder.photo.setVisibility(View.VISIBLE);
		} else {
			holder.photo.setVisibility(View.GONE);
		}
		return convertView;
	}
}
