/*
 * Lists NearbyUser entries with avatar, age, height, photo count, distance, VIP mark and a
 * greeting button, and sends a greeting when that button is tapped. A per-user greet state drives
 * the button: 2 marks a send in flight, 1 a finished greeting, and 0 shows the default icon.
 * onClick starts a GreetingSender with this adapter as listener and the target uid as tag.
 * onResult or onFailure then finds users by that uid, updates their state and calls
 * notifyDataSetChanged so getView redraws.
 */
package com.midalio.android.fate_it.adapter;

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
import com.midalio.android.fate_it.bean.NearbyUser;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.network.GreetingListener;
import com.midalio.android.fate_it.network.GreetingSender;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class SayHiAdapter extends BaseAdapter implements View.OnClickListener,
		GreetingListener {
	private LayoutInflater inflater;
	private List items;
	private Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public SayHiAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		// Avatars use a default head image while loading, for empty URIs and on failure, with
		// memory and disk caching.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default)
				.showImageOnFail(R.drawable.head_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Shows the server's reason, then resets any matching user still marked as sending (2) back to
	 * 0 so the button can be tapped again; a user already at 1 keeps that state.
	 */
	@Override
	public void onFailure(int responseCode, String reasonPhrase, Object tag) {
		ToastUtil.showToast(context, reasonPhrase + "");
		// The tag is the uid set in onClick; ids of zero or below skip the search.
		Integer userId = (Integer) tag;
		if (userId > 0)
			for (int i = 0; i < items.size(); i++) {
				NearbyUser user = (NearbyUser) items.get(i);
				if (user.getUid() == userId && user.getGreetState() == 2) {
					user.setGreetState(0);
					notifyDataSetChanged();
				}
			}
	}

	/**
	 * Every user with the tagged uid is marked greeted (1) whatever their current state, and the
	 * success toast appears once after the loop.
	 */
	@Override
	public void onResult(Boolean arg0, Object arg1) {
		Integer userId = (Integer) arg1;
		if (userId > 0) {
			for (int i = 0; i < items.size(); i++) {
				NearbyUser user = (NearbyUser) items.get(i);
				if (user.getUid() == userId) {
					user.setGreetState(1);
					notifyDataSetChanged();
				}
			}
			ToastUtil.showToast(context, "打招呼成功!");
			String idText = "" + userId;
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SayHiViewHolder holder;
		if (convertView == null) {
			holder = new SayHiViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_sayhi, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.nick_name);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.height = (TextView) convertView.findViewById(R.id.height);
			holder.photoCount = (TextView) convertView
					.findViewById(R.id.photo_count);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.photoIcon = (ImageView) convertView
					.findViewById(R.id.photo_icon);
			holder.greetIcon = (ImageView) convertView
					.findViewById(R.id.greeting_icon);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vipIcon);
			convertView.setTag(holder);
		} else {
			holder = (SayHiViewHolder) convertView.getTag();
		}

		NearbyUser info = (NearbyUser) items.get(position);
		if (info != null) {
			imageLoader.displayImage(info.getAvatarUrl(), holder.avatar, imageOptions);
			holder.nickname.setText(info.getNickname());
			holder.age.setText(info.getAge() + "岁");
			holder.height.setText(info.getHeight() + "cm");
			holder.photoCount.setText(info.getPhotoCount() + "照片");
			String distanceString = "";
			// Below 1000 the raw value is shown in metres. Otherwise one is added before dividing
			// by 1000 and the result is formatted to at most two decimals: 1500 becomes 1.501 and
			// displays as 1.5km, and 1000 displays as 1km.
			if (info.getDistance() < 1000) {
				distanceString = info.getDistance() + "m";
			} else {
				double temp = (info.getDistance() + 1) / 1000.0;
				DecimalFormat df = new DecimalFormat("0.##");
				distanceString = df.format(temp) + "km";
			}
			holder.distance.setText(distanceString);

			// INVISIBLE rather than GONE keeps the space of the photo icon and count when a user
			// has no photos.
			if (info.getPhotoCount() == 0) {
				holder.photoCount.setVisibility(View.INVISIBLE);
				holder.photoIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.photoCount.setVisibility(View.VISIBLE);
				holder.photoIcon.setVisibility(View.VISIBLE);
			}
			// States 1 and 2 both show the sent icon, so a pending greeting already looks sent.
			if (info.getGreetState() > 0) {
				holder.greetIcon.setImageResource(R.drawable.greeting_sent);
			} else {
				holder.greetIcon
						.setImageResource(R.drawable.greeting_default);
			}

			// Reset before the check so a recycled row does not keep a previous user's VIP mark.
			holder.vipIcon.setVisibility(View.GONE);
			if (info.isVip()) {
				holder.vipIcon.setVisibility(View.VISIBLE);
			}
			// The row's NearbyUser travels on the button's tag to onClick, which changes that same
			// object.
			holder.greetIcon.setTag(info);
			holder.greetIcon.setOnClickListener(this);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		NearbyUser info = (NearbyUser) v.getTag();
		// A missing profile, or a nickname that is null, empty or one of the two placeholder
		// literals below, opens the profile editor instead of greeting.
		UserInfo localp = UserManager.getInstance().getProfile();
		String sex = "";
		if (localp != null) {
			sex = UserManager.getInstance().getProfile().getNickname();
		}
		if (sex == null || "".equals(sex) || "帅哥".equals(sex) || "美女".equals(sex)) {
			ActivityNavigator.openProfileEditor(context);
		} else {
			if (info != null && info.getUid() != 0) {
				// A tap while the state is 2 does nothing, which stops duplicate sends; state 1
				// only shows a toast.
				if (info.getGreetState() == 2) {
				} else if (info.getGreetState() == 1) {
					ToastUtil.showToast(context, "对不起，已经打招呼了!!!");
				} else {
					if (NetworkHelper.isNetworkConnected(context)) {
						GreetingSender sender = new GreetingSender(context,
								info.getUid(), false);
						sender.setListener(this);
						sender.setTag(info.getUid());// Tag设为招呼目标id
						sender.greet();

						// Marks the user as sending, so further taps are ignored until onResult or
						// onFailure updates the state.
						info.setGreetState(2); // 2表示正在发送
					} else {
						ToastUtil.showToast(context, "请检查当前网络是否已断开！");
					}
				}
			}
		}

	}
}
