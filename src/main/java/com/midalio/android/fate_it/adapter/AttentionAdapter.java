/*
 * Fills list rows of followed users from a list of AttentionInfo entries and keeps each row's
 * follow button in step with FollowListener callbacks. getView reuses rows through a holder kept
 * in the view tag, shows a placeholder until a user's details are present, and attaches a click
 * listener chosen by the entry's follow state. onSuccess and onFailure read the clicked row back
 * from an AttentionTag (button and list position), update that entry's follow state and call
 * notifyDataSetChanged so getView redraws the label. A confirmation dialog can also be built,
 * wired to two listeners that receive this adapter.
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
import com.midalio.android.fate_it.bean.AttentionInfo;
import com.midalio.android.fate_it.bean.AttentionTag;
import com.midalio.android.fate_it.network.FollowListener;

import java.util.List;

public class AttentionAdapter extends BaseAdapter implements
		FollowListener {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Raw list of AttentionInfo items, held by reference rather than copied, so the caller's
	 * changes show after notifyDataSetChanged.
	 */
	private List attentions;
	private DisplayImageOptions imageOptions;
	/**
	 * Package-private, so other classes in this package that hold the adapter can read it.
	 */
	final Context context;

	public AttentionAdapter(Context context, List attentions) {
		this.inflater = LayoutInflater.from(context);
		this.attentions = attentions;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	/**
	 * Every avatar load falls back to the default avatar while loading, for an empty URI and on
	 * failure, and is cached in memory and on disk; RGB_565 uses two bytes per pixel instead of
	 * the four of ARGB_8888.
	 */
	private void initImageOptions() {
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_avatar_default)
				.showImageForEmptyUri(R.drawable.user_avatar_default)
				.showImageOnFail(R.drawable.user_avatar_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Gender 1 shows the icon and colors the nickname with vipsnickname; any other value, such as
	 * 0 or 2, hides the icon and uses usersnickname. Both branches set both properties, so a
	 * recycled row keeps nothing from its previous user.
	 */
	private void setGenderStyle(int gender, ImageView avatarIcon,
			TextView nicknameView) {
		boolean female = gender == 1;

		if (female) {
			avatarIcon.setVisibility(View.VISIBLE);
			nicknameView.setTextColor(context.getResources().getColor(
					R.color.vipsnickname));
		} else {
			avatarIcon.setVisibility(View.GONE);
			nicknameView.setTextColor(context.getResources().getColor(
					R.color.usersnickname));
		}

	}

	/**
	 * Status 1 loads headPic through the image loader; 0 and 2 show fixed checking and not-passed
	 * drawables. Any other value leaves the image as it is, which in getView means the default
	 * avatar set just before the call.
	 */
	private void setAvatar(int isFace, ImageView avatarView, String headPic) {
		switch (isFace) {
		case 1:
			this.imageLoader.displayImage(headPic, avatarView,
					this.imageOptions);
			break;
		case 0:
			avatarView.setImageResource(R.drawable.noface_checking);
			break;
		case 2:
			avatarView.setImageResource(R.drawable.noface_notpass);
			break;
		}
	}

	/**
	 * Builds a dialog in the my_dialog style from attention_confirm_dialog with title as its tip
	 * text; the cancel and OK buttons get different listeners, each given this adapter and the
	 * dialog.
	 */
	final void showConfirmDialog(String title) {
		Dialog dialog = new Dialog(this.context, R.style.my_dialog);
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.attention_confirm_dialog, null);
		((TextView) view.findViewById(R.id.tv_tip)).setText(title);
		TextView confirmView = (TextView) view.findViewById(R.id.btn_ok);

		TextView textView = (TextView) view.findViewById(R.id.btn_cancel);
		textView.setOnClickListener(new DismissDialogListener(this,
				dialog));
		confirmView.setOnClickListener(new DismissAndRefreshListener(
				this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Null becomes an empty string so a recycled row does not keep the previous user's location.
	 */
	private void setTextOrEmpty(String text, TextView locationView) {
		if (text == null)
			locationView.setText("");
		else
			locationView.setText(text);
	}

	/**
	 * param must be the AttentionTag given with the request, and its position indexes attentions,
	 * so it must still point at the same entry. Mode 2 sets follow state 0 and mode 1 sets 1;
	 * other modes change no state but still enable the button and refresh. A null param does
	 * nothing.
	 */
	@Override
	public void onSuccess(int mode, Object param) {
		if (param != null) {
			AttentionTag tag = (AttentionTag) param;
			TextView button = tag.getView();
			int clickedIndex = tag.getPosition();
			AttentionInfo info = (AttentionInfo) this.attentions
					.get(clickedIndex);

			button.setEnabled(true);
			switch (mode) {
			case 2:
				info.setFollowState(0);
				break;
			case 1:
				info.setFollowState(1);
				break;
			}
			// Refreshing lets getView pick the label and listener for the new state; for example
			// mode 1 gives state 1 and the label 取消关注.
			notifyDataSetChanged();
		}
	}

	/**
	 * Puts back the state opposite to what the mode asked for: mode 2 returns the entry to state 1
	 * with label 取消关注, mode 1 to state 0 with label 关注TA. The label is set on the tag's button
	 * directly and notifyDataSetChanged then redraws the row from the state.
	 */
	@Override
	public void onFailure(int mode, Object param) {
		if (param != null) {
			AttentionTag tag = (AttentionTag) param;
			TextView button = tag.getView();
			int clickedIndex = tag.getPosition();
			button.setEnabled(true);
			switch (mode) {
			case 2:
				((AttentionInfo) this.attentions.get(clickedIndex)).setFollowState(1);
				button.setText("取消关注");
				break;
			case 1:
				((AttentionInfo) this.attentions.get(clickedIndex)).setFollowState(0);
				button.setText("关注TA");
				break;
			}
			notifyDataSetChanged();
		}

	}

	public int getCount() {
		return this.attentions.size();
	}

	public Object getItem(int position) {
		return this.attentions.get(position);
	}

	/**
	 * Positions double as ids, so ids shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates concern_list_item once per recycled view and caches its child views in a
	 * FollowListViewHolder stored as the tag; later calls read the holder back.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowListViewHolder holder = null;
		if (convertView == null) {
			holder = new FollowListViewHolder(this);
			convertView = this.inflater.inflate(R.layout.concern_list_item, null);
			holder.avatar = ((ImageView) convertView
					.findViewById(R.id.item_avatar));

			holder.genderIcon = ((ImageView) convertView
					.findViewById(R.id.gender_icon));

			holder.nickname = ((TextView) convertView
					.findViewById(R.id.item_nickname));

			holder.age = ((TextView) convertView.findViewById(R.id.item_age));

			holder.location = ((TextView) convertView
					.findViewById(R.id.item_location));

			holder.photoCount = ((TextView) convertView
					.findViewById(R.id.item_photoCount));

			holder.followButton = ((TextView) convertView
					.findViewById(R.id.btn_action));
			convertView.setTag(holder);
		} else {
			holder = (FollowListViewHolder) convertView.getTag();
		}
		AttentionInfo user = (AttentionInfo) getItem(position);

		// details not loaded yet
		if ((user == null) || (user.getNickname() == null) || (user.getAge() <= 0)
				|| (user.getAvatar() == null) || (user.getHeight() <= 0)) {
			// In this branch only nickname, age and avatar are set: the user id takes the
			// nickname's place and the age field shows 加载中....
			holder.nickname.setText(user.getUserId());
			holder.age.setText("加载中...");
			holder.avatar
					.setImageResource(R.drawable.user_avatar_default);
		} else {
			// Reset first so a status outside 0 to 2 in setAvatar leaves the default avatar rather
			// than the previous row's image.
			holder.avatar.setImageResource(R.drawable.user_avatar_default);

			setAvatar(user.getAvatarStatus(), holder.avatar, user.getAvatar());

			holder.nickname.setText(user.getNickname());

			setGenderStyle(user.getGender(), holder.genderIcon, holder.nickname);

			// Age 25 shows as 25岁, and a photo count of 4 as 4照片.
			holder.age.setText(user.getAge() + "岁");

			setTextOrEmpty(user.getLocation(), holder.location);
			holder.photoCount.setText(user.getPhotoCount() + "照片");
		}

		// State 0 shows 关注TA and any other value 取消关注; a new listener carrying the entry and
		// position replaces the old one on each bind, so a recycled row acts on its current user.
		if (user.getFollowState() == 0) {
			holder.followButton.setText("关注TA");
			holder.followButton
					.setOnClickListener(new UnfollowClickListener(this,
							user, position));
		} else {
			holder.followButton.setText("取消关注");
			holder.followButton.setOnClickListener(new FollowClickListener(
					this, user, position));
		}

		return convertView;
	}
}
