package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.HeartCard;
import com.midalio.android.fate_it.bean.UserInfo;

import java.util.List;

/**
 * Recommendation cards. The action button label depends on whether the current user has either VIP
 * flag.
 */
public class VipRecommendAdapter extends ListBaseAdapter {
	private UserInfo currentUser;
	private d_2 imageOptions;

	public VipRecommendAdapter(Context contxt, List list) {
		super(contxt, list);
		this.currentUser = null;
		initImageOptions();
	}

	/**
	 * The profile is fetched lazily and cached. A null result is fetched again on the next call.
	 * Once cached, later profile changes are not seen.
	 */
	final UserInfo getCurrentUser() {
		if (this.currentUser != null)
			return this.currentUser;
		this.currentUser = UserManager.getInstance().getProfile();
		return this.currentUser;
	}

	private void initImageOptions() {
		this.imageOptions = new e_2().a(R.drawable.ic_free_vip_loading).b(R.drawable.ic_default_avatar_unload)
				.c(R.drawable.ic_free_vip_loading).a(true).b(true).c(true)
				.a(Bitmap.Config.RGB_565).a();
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
		// A null card leaves the row showing whatever it was last bound to.
		if (heartCard != null) {
			f_2.a().a(heartCard.getAvatarUrl(), holder.avatar, this.imageOptions);
			holder.title.setText(heartCard.getTitle());
			holder.subtitle.setText(heartCard.getSubtitle());
			String str = AreaManager.getInstance().formatDistance(heartCard.getLatitude(), heartCard.getLongitude());
			// An empty distance string leaves the distance text unchanged.
			if (!TextUtils.isEmpty(str))
				holder.distance.setText(str);
			if (heartCard.hasBadge())
				holder.badge.setVisibility(View.VISIBLE);
			// Either flag counts as VIP. Only users with neither flag get the upgrade label.
			if ((!getCurrentUser().isPaidVip()) && (!getCurrentUser().isVip()))
				holder.actionButton.setText("升级VIP查看");
			else
				holder.actionButton.setText("查看");
			holder.actionButton.setOnClickListener(new VipUpgradeClickListener(this));
		}
		return convertView;
	}
}
