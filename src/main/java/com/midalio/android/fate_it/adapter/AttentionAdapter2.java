/*
 * Shows a list of AttentionInfo rows, each with a button that sends a FollowAction request of type
 * 2 and, on success, drops that row from the list. getView binds a row and stores its position and
 * user id as tags on the button. onClick reads those tags, disables the button, records the
 * clicked row in pendingRows under a fresh AttentionTag and dispatches the request with this
 * adapter as listener. onSuccess and onFailure receive the same tag object back, take the row out
 * of pendingRows, re-enable the button and refresh the list.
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
import com.midalio.android.fate_it.network.FollowAction;
import com.midalio.android.fate_it.network.FollowListener;
import com.midalio.android.fate_it.bean.AttentionInfo;
import com.midalio.android.fate_it.bean.AttentionTag;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class AttentionAdapter2 extends BaseAdapter implements
		View.OnClickListener, FollowListener {
	/**
	 * Used for colour resources, the network check, toasts and as the context handed to each
	 * FollowAction.
	 */
	private final Context context;
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;
	/**
	 * Holds AttentionInfo elements: getView and onClick cast each element, and onSuccess removes
	 * the element matching the one recorded at click time.
	 */
	private List items;
	private ImageLoader mImageLoader;
	/**
	 * Keyed by the AttentionTag created in onClick, compared by reference. Each click builds a new
	 * tag, so a callback finds exactly the row captured for its own request, even if positions
	 * have shifted since the click.
	 */
	private final Map<Object, AttentionInfo> pendingRows = new IdentityHashMap<Object, AttentionInfo>();

	public AttentionAdapter2(Context context,
							 List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.mImageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	/**
	 * All three placeholder states use the same default avatar, and images are cached in memory
	 * and on disk as RGB_565 bitmaps.
	 */
	private void initImageOptions() {
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.user_avatar_default).showImageForEmptyUri(R.drawable.user_avatar_default)
				.showImageOnFail(R.drawable.user_avatar_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * A status of 1 shows the icon and uses the VIP nickname colour; any other value hides the
	 * icon and uses the ordinary colour. getView passes the gender here.
	 */
	private void setLocAndColor(int status, ImageView imageView,
								TextView textView) {
		if (status == 1) {
			imageView.setVisibility(View.VISIBLE);
			textView.setTextColor(this.context.getResources().getColor(
					R.color.vipsnickname));
		} else {
			imageView.setVisibility(View.GONE);
			textView.setTextColor(this.context.getResources()
					.getColor(R.color.usersnickname));
		}
	}

	/**
	 * Status 0 and 2 show fixed local drawables and only status 1 loads the URL. Any other value
	 * leaves whatever image getView set just before.
	 */
	private void showImageView(int avatarType, ImageView imageView,
							   String url) {
		switch (avatarType) {
			case 0:
				imageView.setImageResource(R.drawable.noface_checking);
				break;
			case 1:
				this.mImageLoader.displayImage(url, imageView, this.imageOptions);
				break;
			case 2:
				imageView.setImageResource(R.drawable.noface_notpass);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_action:
				// The network check runs before the button is touched, so an offline tap shows a
				// toast and leaves the button enabled with its label.
				if (!NetworkHelper.isNetworkConnected(this.context)) {
					ToastUtil.showToast(this.context, R.string.network_error, 10);
					return;
				}
				((TextView) view).setText("取消中...");
				((TextView) view).setEnabled(false);
				// When the tag holds no uid, no request is sent and the button stays disabled with
				// the in-progress label until getView rebinds it.
				String uid = (String) view.getTag(R.id.tag_uid);
				if (uid != null) {
					int position = ((Integer) view.getTag(R.id.tag_position))
							.intValue();
					AttentionTag attentionTag = new AttentionTag(
							(TextView) view, position);
					// The row object is captured now, keyed by the tag, so the success callback
					// removes this row and not whatever sits at the position later.
					this.pendingRows.put(attentionTag,
							(AttentionInfo) this.items.get(position));
					// Type 2 here is the type value that onSuccess and onFailure act on.
					FollowAction followAction = new FollowAction(
							this.context, uid, 2, attentionTag);
					followAction.setListener(this);
					followAction.dispatch();
				}
				break;
		}
	}

	/**
	 * A null tag returns without changes. Otherwise the pending entry is dropped and the button
	 * re-enabled for every type, but only type 2 restores the label and refreshes.
	 */
	@Override
	public void onFailure(int type, Object tag) {
		if (tag != null) {
			TextView textView = ((AttentionTag) tag).getView();
			this.pendingRows.remove(tag);
			textView.setEnabled(true);
			// Every type except 2 returns at the default branch; case 2 falls out of the switch to
			// the lines below.
			switch (type) {
				default:
					return;
				case 2:
			}
			textView.setText("取消关注");
			notifyDataSetChanged();
			return;
		}
	}

	/**
	 * Same structure as onFailure, except that for type 2 the recorded row is also removed from
	 * items before the refresh.
	 */
	@Override
	public void onSuccess(int type, Object tag) {
		if (tag != null) {
			AttentionTag attentionTag = (AttentionTag) tag;
			TextView textView = attentionTag.getView();
			// Removing here both fetches the captured row and clears the map entry, so completed
			// requests do not stay in pendingRows.
			AttentionInfo attentionInfo = this.pendingRows.remove(tag);
			textView.setEnabled(true);
			switch (type) {
				default:
					return;
				case 2:
			}
			textView.setText("取消关注");
			// The row recorded at click time is removed by identity.
			this.items.remove(attentionInfo);
			notifyDataSetChanged();
			return;
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the holder stored as the tag of a recycled row view, so the findViewById lookups run
	 * only when a row view is first inflated.
	 */
	@Override
	public View getView(int position, View convertView,
						ViewGroup parent) {
		AttentionItemHolder holder;
		if (convertView == null) {
			holder = new AttentionItemHolder(
					this);
			convertView = this.inflater.inflate(
					R.layout.concern_list_item, null);
			holder.avatar = ((ImageView) convertView
					.findViewById(R.id.item_avatar));
			holder.genderIcon = ((ImageView) convertView
					.findViewById(R.id.gender_icon));
			holder.nickname = ((TextView) convertView
					.findViewById(R.id.item_nickname));
			holder.age = ((TextView) convertView
					.findViewById(R.id.item_age));
			holder.location = ((TextView) convertView
					.findViewById(R.id.item_location));
			holder.photoCount = ((TextView) convertView
					.findViewById(R.id.item_photoCount));
			holder.followButton = ((TextView) convertView
					.findViewById(R.id.btn_action));
			convertView.setTag(holder);
		} else {
			holder = (AttentionItemHolder) convertView
					.getTag();
		}
		AttentionInfo attentionInfo = (AttentionInfo) this.items
				.get(position);
		// A row missing its nickname, avatar, a positive age or a positive height is shown in a
		// loading state, using the user id as its name.
		if ((attentionInfo == null)
				|| (attentionInfo.getNickname() == null)
				|| (attentionInfo.getAge() <= 0)
				|| (attentionInfo.getAvatar() == null)
				|| (attentionInfo.getHeight() <= 0)) {
			holder.nickname.setText(attentionInfo
					.getUserId());
			holder.age.setText("加载中...");
			holder.avatar
					.setImageResource(R.drawable.user_avatar_default);
		} else {
			// The default avatar is set first so that avatar states outside 0 to 2 do not keep a
			// recycled row's image.
			holder.avatar
					.setImageResource(R.drawable.user_avatar_default);
			showImageView(attentionInfo.getAvatarStatus(),
					holder.avatar,
					attentionInfo.getAvatar());
			String nickname = attentionInfo.getNickname();
			if (nickname == null) {
				nickname = "无昵称";
			}
			holder.nickname.setText(nickname);
			setLocAndColor(attentionInfo.getGender(),
					holder.genderIcon,
					holder.nickname);
			// An age of 25 is shown as 25 followed by the age suffix; the photo count is formatted
			// the same way.
			holder.age.setText(attentionInfo.getAge()
					+ "岁");
			holder.location.setText(attentionInfo
					.getLocation());
			holder.photoCount.setText(attentionInfo
					.getPhotoCount() + "照片");
		}
		// The label is reset on every bind because onClick replaces it with the in-progress text
		// and row views are recycled.
		holder.followButton.setText("取消关注");
		// onClick reads the position and uid back from these tags, so they must be refreshed
		// whenever a row view is reused.
		holder.followButton.setTag(R.id.tag_position,
				Integer.valueOf(position));
		holder.followButton.setTag(R.id.tag_uid,
				attentionInfo.getUserId());
		holder.followButton.setOnClickListener(this);
		return convertView;
	}
}
