/*
 * Shows HeartCard entries through ListBaseAdapter, which supplies item lookup and inflation. Each
 * row gets the avatar, name, subtitle, a distance formatted by AreaManager from the card's
 * coordinates, and a badge when the card has one. The action button label depends on the current
 * profile's monthly and VIP flags, read through getCurrentUser, which fetches the profile once and
 * caches it. Each action button gets a VipUpgradeClickListener bound to this adapter.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.HeartCard;
import com.midalio.android.fate_it.bean.UserInfo;

import java.util.List;

public class VipRecommendAdapter extends ListBaseAdapter {
	private UserInfo currentUser;
	private DisplayImageOptions imageOptions;

	public VipRecommendAdapter(Context contxt, List list) {
		super(contxt, list);
		this.currentUser = null;
		initImageOptions();
	}

	/**
	 * Fetches the profile on the first call and caches it, so later profile changes are not seen
	 * by this adapter; a null result is fetched again on the next call.
	 */
	final UserInfo getCurrentUser() {
		if (this.currentUser != null)
			return this.currentUser;
		this.currentUser = UserManager.getInstance().getProfile();
		return this.currentUser;
	}

	private void initImageOptions() {
		// Loading and failed images use the loading drawable, while a missing URL uses the
		// unloaded default avatar.
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_free_vip_loading).showImageForEmptyUri(R.drawable.ic_default_avatar_unload)
				.showImageOnFail(R.drawable.ic_free_vip_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VipRecommendHolder holder;
		if (convertView == null) {
			holder = new VipRecommendHolder(this);
			convertView = inflateItemView(R.layout.view_heart_item);
			holder.avatar = ((ImageView) convertView.findViewById(R.id.vip_list_photo));
			holder.badge = ((TextView) convertView.findViewById(R.id.vip_list_badge));
			holder.title = ((TextView) convertView.findViewById(R.id.vip_list_text));
			holder.subtitle = ((TextView) convertView.findViewById(R.id.vip_list_default_text));
			holder.distance = ((TextView) convertView.findViewById(R.id.txt_distance));
			holder.actionButton = ((TextView) convertView.findViewById(R.id.vip_list_btn_option));
			convertView.setTag(holder);
		} else {
			holder = (VipRecommendHolder) convertView.getTag();
		}
		HeartCard heartCard = (HeartCard) getItem(position);
		// A null card returns the row view without binding any of its fields.
		if (heartCard != null) {
			ImageLoader.getInstance().displayImage(heartCard.getAvatarUrl(), holder.avatar, this.imageOptions);
			holder.title.setText(heartCard.getName());
			holder.subtitle.setText(heartCard.getSubtitle());
			String str = AreaManager.getInstance().formatDistance(heartCard.getLatitude(), heartCard.getLongitude());
			// The distance is written only when AreaManager returns non-empty text.
			if (!TextUtils.isEmpty(str))
				holder.distance.setText(str);
			if (heartCard.hasBadge())
				holder.badge.setVisibility(View.VISIBLE);
			else
				holder.badge.setVisibility(View.GONE);
			// The upgrade label appears only when the profile is neither monthly nor VIP; a
			// monthly profile without VIP gets the plain view label.
			if ((!getCurrentUser().isMonthly()) && (!getCurrentUser().isVip()))
				holder.actionButton.setText("升级VIP查看");
			else
				holder.actionButton.setText("查看");
			holder.actionButton.setOnClickListener(new VipUpgradeClickListener(this));
		}
		return convertView;
	}
}
