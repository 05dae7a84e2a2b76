/*
 * Shows another member's profile in one screen and lets the viewer follow them, greet them, open a
 * chat or browse their photos. onCreate records the visit, builds the labelled rows, binds the
 * views and requests the profile for userId. onSuccess(RequestResult) parses the reply into
 * profile, stores it through UserDao, sends a chat message of type 4 to the viewed member and then
 * binds the header, the rows and the thumbnails. Click handling reads the shared fields profile,
 * canSayHello and requestIdle, and what the viewer may do depends on the current user's VIP flag
 * and gender. Pressing back hands the greeting and follow state to the caller as result 201.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.InfoAdapter;
import com.midalio.android.fate_it.bean.InfoItem;
import com.midalio.android.fate_it.bean.PhotoInfo;
import com.midalio.android.fate_it.bean.ProfileCard;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.bean.UserProfile;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.FollowAction;
import com.midalio.android.fate_it.network.FollowListener;
import com.midalio.android.fate_it.network.GreetingListener;
import com.midalio.android.fate_it.network.GreetingSender;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.ui.custom.UserInfoListView;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object receives three kinds of callback: the profile request result, follow results
 * identified by request codes 1 (follow) and 2 (unfollow), and the greeting result in onResult.
 */
public class UserInfoAct extends BaseActivity implements RequestListener,
		FollowListener,GreetingListener {

	private ImageView avatarView;
	private ImageView photoVerifiedView;
	private TextView userIdText;
	private TextView locationText;
	private TextView nicknameText;
	private LinearLayout photoLayout;
	private LinearLayout followLayout;
	private LinearLayout scrollTopLayout;
	private TextView photoCountView;
	private TextView followCountView;
	private TextView fansCountView;

	private UserInfoListView infoListView;
	private InfoAdapter infoAdapter;
	private ImageView avatarImage;
	private TextView headNicknameText;

	// 距离
	private TextView distanceText;
	private TextView signatureText;
	private LinearLayout locationRow;
	private ImageView distanceIcon;
	private TextView idText;

	private ImageView vipIconView; // vip标识
	private ImageView monthlyBadgeView; // 月费包_钻石徽章

	private LinearLayout headPhotoLayout;
	private LinearLayout actionBarLayout;
	// 打招呼按钮
	private ImageButton sayHelloButton;
	// 聊天按钮
	private ImageButton chatButton;
	// 关注按钮
	private ImageButton followButton;

	// 在线状态
	private TextView onlineStateText;

	private ImageView onlineStateIcon;

	/**
	 * The shared ImageLoader instance is set up in buildInfoItems, so it stays null until that
	 * method has run.
	 */
	private ImageLoader imageLoader;

	private DisplayImageOptions avatarOptions;

	private DisplayImageOptions photoOptions;

	/**
	 * Id of the member being shown, taken from the "id" intent extra; it is sent as the uid query
	 * parameter and parsed as an int in finishWithResult.
	 */
	private String userId;
	private int sex;

	/**
	 * Ordered list of InfoItem rows built once by buildInfoItems and filled in place by
	 * bindInfoItems; the type codes pair each header with the rows below it.
	 */
	private List infoItems = new ArrayList();

	/**
	 * Set to false once a greeting callback arrives, which blocks further greetings and makes
	 * finishWithResult return data to the caller.
	 */
	boolean canSayHello = true;
	private RequestBuilder profileRequest;
	/**
	 * Guards against duplicate greetings: it is cleared before a greeting is sent and set again by
	 * onResult or by onFailure(int, String, Object).
	 */
	private boolean requestIdle = true;
	/**
	 * Built lazily by loadHotList and reused on later calls with new query parameters.
	 */
	private RequestBuilder hotRequest;
	/**
	 * Null until the profile reply is parsed; the click handlers check it before acting on the
	 * member.
	 */
	UserProfile profile;

	/**
	 * The same drawable serves as the loading, empty-URI and failure image. Images are cached in
	 * memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	private DisplayImageOptions buildOptions(int i) {
		return new DisplayImageOptions.Builder().showImageOnLoading(i).showImageForEmptyUri(i).showImageOnFail(i).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Fetches the member's profile, not a title: the request is built once with this activity as
	 * callback and no progress dialog, and every call sends userId as "uid".
	 */
	private void requestCustomTitle() {
		Map params;
		if (profileRequest == null) {
			profileRequest = RequestBuilder.create(this).setUrl(FateApiClient.getInstance().otherDetailUrl).setShowDialog(false).setCallback(this);
		}
		params = new HashMap();
		params.put("uid", userId);
		this.profileRequest.setQueryParams(params).execute();
	}

	/**
	 * With no usable avatar (null, empty or the text "null") only vipIconView is hidden and the
	 * monthly badge keeps its current visibility. Otherwise the avatar is loaded into the header
	 * image and the badge is shown only when getMonthly() is 1.
	 */
	private void bindAvatar(UserProfile userProfile) {
		if (userProfile.getAvatar() == null || "".equals(userProfile.getAvatar())
				|| "null".equals(userProfile.getAvatar())) {
			vipIconView.setVisibility(View.GONE);
		} else {
			String avatar = userProfile.getAvatar();
			if (avatar != null && !"".equals(avatar)
					&& !"null".equals(avatar)) {
				this.imageLoader.displayImage(avatar, this.avatarImage, this.avatarOptions);
			}

			if (userProfile.getMonthly() == 1) {
				monthlyBadgeView.setVisibility(View.VISIBLE);
			} else {
				monthlyBadgeView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * initWindowViews must run first so that the title-bar setters have views to act on. A gender
	 * other than 1 or 2 leaves the default background.
	 */
	private void initTitleBar(String title, int gender) {
		initWindowViews();
		setTitle(title);
		setTitleTextSize(20);
		switch (gender) {
		case 1:
			setTitleBarBackground(R.drawable.male_titlebar_bg);
			break;
		case 2:
			setTitleBarBackground(R.drawable.female_titlebar_bg);
			break;
		}
		setLeftButtonBackground(R.drawable.title_back_selector);
		setLeftClickListener(new UserInfoEditListener(this));
	}

	/**
	 * Builds a two-button dialog from the shared confirm layout. Both button listeners receive the
	 * dialog instance, and a key listener is attached before the dialog is shown.
	 */
	void showConfirmDialog(String message, String text1, String text2) {
		Dialog dialog;
		View view;
		TextView messageText;
		Button confirmButton;
		Button cancelButton;
		dialog = new Dialog(this, R.style.Dialog);
		view = LayoutInflater.from(this).inflate(
				R.layout.widegt_confirm_dialog_layout, null);
		messageText = (TextView) view.findViewById(R.id.dialog_msg);
		messageText.setTextColor(Color.parseColor("#000000"));
		confirmButton = (Button) view.findViewById(R.id.confirm_btn);
		cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		messageText.setText(message);
		confirmButton.setText(text1);
		cancelButton.setText(text2);
		cancelButton.setOnClickListener(new UserInfoCloseDialogListener(this,
				dialog));
		confirmButton.setOnClickListener(new UserInfoPhotoLimitListener(this,
				dialog));
		dialog.setOnKeyListener(new UserInfoKeyBlockListener(this));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Adds one square thumbnail per photo; a null list returns early and leaves the row hidden,
	 * while an empty list still makes the row visible.
	 */
	private void bindPhotos(UserProfile userProfile) {
		int i;
		int spacing;
		int thumbSize;
		android.widget.LinearLayout.LayoutParams layoutparams;
		List photos = userProfile.getPhotos();
		if (photos == null) {
			return;
		}
		for (i = 0; i < photos.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Thumbnails are square and sized from displayWidth. For 1080: spacing = 1080/50 = 21, and
			// the side is (1080 - 21*5)/4 = 243. That leaves room for four across.
			spacing = FateApiClient.getInstance().displayWidth / 50;
			thumbSize = (FateApiClient.getInstance().displayWidth - spacing * 5) / 4;
			layoutparams = new android.widget.LinearLayout.LayoutParams(thumbSize, thumbSize);
			// The first and last thumbnails get a 10-pixel outer margin and every other edge gets
			// 5, so a single photo takes the first-item margins (10 left, 5 right).
			if (i == 0) {
				layoutparams.leftMargin = 10;
				layoutparams.rightMargin = 5;
			} else if (i == photos.size() - 1) {
				layoutparams.leftMargin = 5;
				layoutparams.rightMargin = 10;
			} else {
				layoutparams.leftMargin = 5;
				layoutparams.rightMargin = 5;
			}
			layoutparams.topMargin = 10;
			layoutparams.bottomMargin = 10;
			imageView.setLayoutParams(layoutparams);
			imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			// The index stored in the tag, together with the whole photo list passed to the
			// listener, lets one listener class tell which thumbnail was tapped.
			imageView.setTag(Integer.valueOf(i));
			imageView.setOnClickListener(new UserInfoPhotoClickListener(this,
					photos));
			imageLoader.displayImage(((PhotoInfo) photos.get(i)).getUrl(), imageView,
					photoOptions);
			// Thumbnails go into locationRow, which is the layout with id
			// ll_headview_default_location.
			locationRow.addView(imageView);
		}

		locationRow.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the same layout as showConfirmDialog but attaches different cancel, confirm and key
	 * listeners; reached from showNeedDiamondVip.
	 */
	private void showVipDialog(String message, String text1, String text2) {
		Dialog dialog;
		View view;
		TextView textView;
		Button confirmButton;
		Button cancelButton;
		dialog = new Dialog(this, R.style.Dialog);
		view = LayoutInflater.from(this).inflate(
				R.layout.widegt_confirm_dialog_layout, null);
		textView = (TextView) view.findViewById(R.id.dialog_msg);
		textView.setTextColor(Color.parseColor("#000000"));
		confirmButton = (Button) view.findViewById(R.id.confirm_btn);
		cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		textView.setText(message);
		confirmButton.setText(text1);
		cancelButton.setText(text2);
		cancelButton.setOnClickListener(new UserInfoCancelDialogListener(this,
				dialog));
		confirmButton.setOnClickListener(new UserInfoDialogConfirmListener(
				this, dialog));
		dialog.setOnKeyListener(new UserInfoKeyListener(this));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Fills the header's text and badges. A null province or city becomes an empty string, so
	 * province null with city "X" shows " X".
	 */
	private void bindBasicInfo(UserProfile userProfile) {
		String age;
		String height;
		String uid;
		if (userProfile.getGender() == 1)
			;
		age = (new StringBuilder()).append(userProfile.getAge()).toString();
		if (userProfile.getHeight() == 0) {
			height = "";
		} else {
			height = (new StringBuilder()).append(userProfile.getHeight())
					.append("cm").toString();
		}

		String city1 = userProfile.getProvince() == null ? "" : userProfile.getProvince();
		String city2 = userProfile.getCity() == null ? "" : userProfile.getCity();
		locationText.setText((new StringBuilder()).append(city1).append(" ")
				.append(city2).toString());
		uid = userProfile.getUid();
		userIdText.setText(uid);
		nicknameText.setText(userProfile.getNickname());
		// The photo badge and avatarView are each shown only for a flag of exactly 1; any other
		// value hides them.
		if (userProfile.getPhotoVerified() == 1) {
			photoVerifiedView.setVisibility(View.VISIBLE);
		} else {
			photoVerifiedView.setVisibility(View.GONE);
		}
		if (userProfile.getVip() == 1) {
			avatarView.setVisibility(View.VISIBLE);
		} else {
			avatarView.setVisibility(View.GONE);
		}
	}

	/**
	 * Header rows use the even type codes -2, 0, 6, 2 and 4, and the rows under each use the
	 * matching odd code -1, 1, 7, 3 or 5. Each row's label comes from a string array resource, and
	 * bindInfoItems matches rows by these labels. Must run before initViews, which hands infoItems
	 * to the adapter, and before any image is displayed, because it also creates the loader and
	 * its options.
	 */
	private void buildInfoItems() {
		String[] array;

		infoItems.add(new InfoItem(-2, "个人空间"));
		array = getResources().getStringArray(R.array.ly_members_inforgroup_me);
		for (String s2 : array) {
			infoItems.add(new InfoItem(-1, s2));
		}
		infoItems.add(new InfoItem(0, "基本资料"));
		array = getResources().getStringArray(R.array.ly_members_infotype1);
		for (String s2 : array) {
			infoItems.add(new InfoItem(1, s2));
		}
		infoItems.add(new InfoItem(6, "联系方式"));
		array = getResources().getStringArray(R.array.ly_members_infotype4);
		for (String s2 : array) {
			infoItems.add(new InfoItem(7, s2));
		}
		infoItems.add(new InfoItem(2, "详细资料"));
		array = getResources().getStringArray(R.array.ly_members_infotype2);
		for (String s2 : array) {
			infoItems.add(new InfoItem(3, s2));
		}
		infoItems.add(new InfoItem(4, "征友条件"));
		array = getResources().getStringArray(R.array.ly_members_astrological);
		for (String s2 : array) {
			infoItems.add(new InfoItem(5, s2));
		}
		imageLoader = ImageLoader.getInstance();
		avatarOptions = buildOptions(R.drawable.default_useravatar);
		photoOptions = buildOptions(R.drawable.pisture_bg);
		return;
	}

	/**
	 * Walks every row and sets its value from the profile according to the row type and label.
	 * Header rows (types -2, 0, 2, 4, 6) fall to the default branch and keep no value. A label
	 * missing from the string arrays simply never matches. An exception thrown here, for example
	 * from parsing the partner area, is caught in bindProfileView, and the steps that follow this
	 * call there are then skipped.
	 */
	private void bindInfoItems(UserProfile userProfile) {
		String s;
		String value;

		for (Iterator iterator1 = infoItems.iterator(); iterator1.hasNext();) {
			InfoItem mInfoItem1 = (InfoItem) iterator1.next();
			switch (mInfoItem1.getType()) {
			default:
				break;

			case -1:
				// When the current user is not VIP, these rows are filled from a ProfileCard
				// looked up by the member's uid; when the current user is VIP, every one of them
				// shows "保密".
				if (UserManager.getInstance().getProfile().isVip() == false) {
					value = userProfile.getUid();
					// The UserManager singleton's context is set to this activity before
					// findOrCreateCard is called.
					UserManager.getInstance().context = this;
					ProfileCard profileCard = UserManager.getInstance()
							.findOrCreateCard(value);
					if ("最近上线时间".equals(mInfoItem1.getName())) {
						// The shown time is the current time minus a random 0 to 119 minutes.
						// Calendar.set on MINUTE accepts a negative value and rolls the hour back,
						// so at 10:05 with an offset of 30 it gives 09:35.
						Calendar calendar = Calendar.getInstance();
						calendar.set(
								Calendar.MINUTE,
								-(int) (Math.random() * 120)
										+ calendar.get(Calendar.MINUTE));
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						s = format.format(calendar.getTime());
						mInfoItem1.setValue(s);
					}
					if ("交友目的".equals(mInfoItem1.getName())) {
						mInfoItem1.setValue(profileCard.getPurpose());
					}
					if ("恋爱观念".equals(mInfoItem1.getName())) {
						mInfoItem1.setValue(profileCard.getLoveView());
					}
					if ("首次见面希望".equals(mInfoItem1.getName())) {
						mInfoItem1.setValue(profileCard.getFirstMeetingHope());
					}
					if ("喜欢爱爱的地点".equals(mInfoItem1.getName())) {
						mInfoItem1.setValue(profileCard.getFavoritePlace());
					}
				} else {
					mInfoItem1.setValue("保密");
				}
				break;

			case 1:
				if ("昵称".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getNickname());
				}
				if ("性别".equals(mInfoItem1.getName())) {
					// Any gender other than 1 shows "女".
					value = userProfile.getGender() == 1 ? "男" : "女";
					mInfoItem1.setValue(value);
				}
				if ("年龄".equals(mInfoItem1.getName())) {
					// An age or height of 0 shows as an empty string instead of "0岁" or "0cm".
					value = userProfile.getAge() == 0 ? "" : (new StringBuilder())
							.append(userProfile.getAge()).append("岁").toString();
					mInfoItem1.setValue(value);
				}
				if ("居住地".equals(mInfoItem1.getName())) {
					// A null city adds nothing, so there is no trailing space; a null province
					// with a city gives " city".
					value = userProfile.getProvince() == null ? "" : userProfile.getProvince();
					if (userProfile.getCity() != null)
						value = (new StringBuilder()).append(value).append(" ")
								.append(userProfile.getCity()).toString();
					mInfoItem1.setValue(value);
				}
				if ("身高".equals(mInfoItem1.getName())) {
					value = userProfile.getHeight() == 0 ? "" : (new StringBuilder())
							.append(userProfile.getHeight()).append("cm").toString();
					mInfoItem1.setValue(value);
				}

				if ("月收入".equals(mInfoItem1.getName())) {
					value = userProfile.getIncome() == null ? "" : userProfile.getIncome();
					mInfoItem1.setValue(value);
				}
				if ("婚姻状态".equals(mInfoItem1.getName())) {
					value = userProfile.getMarriage() == null ? "" : userProfile.getMarriage();
					mInfoItem1.setValue(value);
				}
				break;

			case 3:
				if ("学历".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getEducation());
				}
				if ("职业".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getJob());
				}
				if ("生日".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getBirthday());
				}
				if ("体重".equals(mInfoItem1.getName())) {
					value = userProfile.getWeight() == null ? "" : userProfile.getWeight();
					mInfoItem1.setValue(value);
				}
				if ("星座".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getConstellation());
				}
				break;

			case 5:
				if ("年龄".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getWantAge());
				}
				if ("居住地".equals(mInfoItem1.getName())) {
					value = userProfile.getWantArea();
					if (value != null && "不限".equals(value) == false) {
						// 格式为 省份编号-城市编号
						String[] parts = value.split("-");
						// For "3-5", province 3's name and the city name for (3, 5) are joined
						// with a space; for "3" only the province name is shown. A null value or
						// "不限" is shown unchanged.
						value = AreaManager.getInstance().getProvinceName(Integer.parseInt(parts[0]));
						if (parts.length > 1) {
							s = (new StringBuilder()).append(value).append(" ")
									.toString();
							value = AreaManager.getInstance().getCityName(
									Integer.parseInt(parts[0]),
									Integer.parseInt(parts[1]));
							value = (new StringBuilder()).append(s).append(value)
									.toString();
						}
					}
					mInfoItem1.setValue(value);
				}
				if ("身高".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getWantHeight());
				}
				if ("学历".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getWantEducation());
				}
				if ("月收入".equals(mInfoItem1.getName())) {
					mInfoItem1.setValue(userProfile.getWantIncome());
				}
				break;
			case 7:
				// The current user's own isContactHidden flag overrides every contact row with
				// "保密" before the QQ, phone and WeChat checks run.
				if (UserManager.getInstance().getProfile().isContactHidden()) {
					mInfoItem1.setValue("保密");
					break;
				}
				if ("QQ".equals(mInfoItem1.getName())) {
					String s1;
					s1 = "";
					// Only a VIP viewer of a member with qqVisible 1 sees the number, and even
					// then a stored "0" shows "保密". A non-VIP viewer sees "仅钻石vip可见" only when the
					// member's flag is not 1; in every other case the row shows "保密".
					if (userProfile.getQqVisible() == 1) {
						if (UserManager.getInstance().getProfile().isVip()) {
							if ("0".equals(userProfile.getQq()))
								s1 = "保密";
							else
								s1 = (new StringBuilder()).append(
										userProfile.getQq()).toString();
						} else {
							s1 = "保密";
						}
					} else if (UserManager.getInstance().getProfile().isVip()) {
						s1 = "保密";
					} else {
						s1 = "仅钻石vip可见";
					}
					mInfoItem1.setValue(s1);
				}
				if ("手机".equals(mInfoItem1.getName())) {
					String s1;
					s1 = "";
					if (userProfile.getPhoneVisible() == 1) {
						if (UserManager.getInstance().getProfile().isVip()) {
							// Same table as the QQ row, except that a null or empty phone counts
							// as hidden instead of "0".
							if (userProfile.getPhone() == null
									|| "".equals(userProfile.getPhone()))
								s1 = "保密";
							else
								s1 = userProfile.getPhone();
						} else {
							s1 = "保密";
						}
					} else if (UserManager.getInstance().getProfile().isVip()) {
						s1 = "保密";
					} else {
						s1 = "仅钻石vip可见";
					}
					mInfoItem1.setValue(s1);
				}
				if ("微信".equals(mInfoItem1.getName())) {
					String s1;
					s1 = "";
					// WeChat never shows a value: VIP viewers see "保密" and everyone else sees the
					// VIP prompt.
					if (UserManager.getInstance().getProfile().isVip()) {
						s1 = "保密";
					} else {
						s1 = "仅钻石vip可见";
					}
					mInfoItem1.setValue(s1);
				}
			}
		}

	}

	/**
	 * Result 201 is set only after a greeting callback has cleared canSayHello; otherwise the
	 * screen closes with no result data. Integer.valueOf throws if userId is not numeric.
	 */
	final void finishWithResult() {
		if (!canSayHello) {
			Intent mIntent = new Intent();
			mIntent.putExtra("id", Integer.valueOf(userId).intValue());
			mIntent.putExtra("sayhello", profile.getSayHello());
			mIntent.putExtra("followe", profile.getFollow());
			UserInfoAct.this.setResult(201, mIntent);
		}
		finish();
	}

	/**
	 * 初始化控件
	 * 
	 * @param sex
	 */

	private void initViews(int sex) {
		// The header widgets all come from the list's header view, while the three action buttons
		// and the action bar come from the activity layout.
		infoListView = (UserInfoListView) findViewById(R.id.list_info_show);
		// 头像
		avatarImage = (ImageView) infoListView.getHeaderView().findViewById(
				R.id.imgv_headview_default_avatar);
		// 昵称
		headNicknameText = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_nickname);
		// 签名
		signatureText = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_signature);
		idText = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_distance);
		// 位置图标
		onlineStateIcon = (ImageView) infoListView.getHeaderView().findViewById(
				R.id.iv_headview_default_location);

		onlineStateText = (TextView) infoListView.getHeaderView().findViewById(
				R.id.tv_headview_default_location);
		locationRow = (LinearLayout) infoListView.getHeaderView().findViewById(
				R.id.ll_headview_default_location);
		distanceText = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_idValue);
		distanceIcon = (ImageView) infoListView.getHeaderView().findViewById(
				R.id.iv_headview_default_long_arrow);

		vipIconView = (ImageView) infoListView.getHeaderView().findViewById(
				R.id.imv_headview_default_vipicon_badge);
		monthlyBadgeView = (ImageView) infoListView.getHeaderView().findViewById(
				R.id.imgv_headview_default_vipicon_monthly);

		followLayout = (LinearLayout) infoListView.getHeaderView().findViewById(
				R.id.linear_headview_follow);
		photoLayout = (LinearLayout) infoListView.getHeaderView().findViewById(
				R.id.linear_headview_photo);

		scrollTopLayout = (LinearLayout) infoListView.getHeaderView()
				.findViewById(R.id.linear_headview_scroll_top);

		// The three header layouts and the three buttons all route to this activity's onClick,
		// which switches on the view id.
		followLayout.setOnClickListener(this);

		photoLayout.setOnClickListener(this);

		scrollTopLayout.setOnClickListener(this);

		photoCountView = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_photocount);

		followCountView = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_follow);

		fansCountView = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_fans);

		avatarView = (ImageView) infoListView.getHeaderView().findViewById(
				R.id.imv_headview_default_avatar);

		photoVerifiedView = (ImageView) infoListView.getHeaderView()
				.findViewById(R.id.imv_headview_default_photo_badge);

		userIdText = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_memberid);

		locationText = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_location);

		nicknameText = (TextView) infoListView.getHeaderView().findViewById(
				R.id.text_headview_default_username);

		sayHelloButton = (ImageButton) findViewById(R.id.ibtn_userinfo_sayhello);

		chatButton = (ImageButton) findViewById(R.id.ibtn_userinfo_chat);

		followButton = (ImageButton) findViewById(R.id.ibtn_userinfo_follow);

		actionBarLayout = (LinearLayout) findViewById(R.id.llayout_actionbar);

		headPhotoLayout = (LinearLayout) infoListView.getHeaderView().findViewById(
				R.id.llayout_headview_default_photo);

		// The adapter is given infoItems, whose rows are filled later, after the profile reply
		// arrives; bindProfileView then calls notifyDataSetChanged.
		infoAdapter = new InfoAdapter(this, infoItems);
		infoListView.setAdapter(infoAdapter);

		// idText already shows the id from the intent before the profile request is answered.
		idText.setText((new StringBuilder()).append("ID:").append(userId).toString());
		sayHelloButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
	}

	/**
	 * False when no profile is loaded, and also when the member is VIP (getVip() is 1) while the
	 * current user is not; true in every other case.
	 */
	private boolean canViewDetails() {
		return profile != null
				&& ((profile.getVip() == 1) == false || UserManager.getInstance()
						.getProfile().isVip());
	}

	/**
	 * Single-button dialog; the button's listener receives the dialog so that it can close it.
	 */
	private void showChatVipDialog() {
		Dialog mDialog;
		View contentView;
		TextView button;
		mDialog = new Dialog(this, R.style.Dialog);
		contentView = LayoutInflater.from(this).inflate(
				R.layout.widegt_dialog_exceed_view_content, null);
		button = (TextView) contentView.findViewById(R.id.exceed_view_dialog_btn);

		button.setOnClickListener(new UserInfoConfirmDismissListener(this,
				mDialog));
		mDialog.setContentView(contentView);
		mDialog.show();
	}

	final void showNeedDiamondVip() {
		showVipDialog("您没开通钻石VIP,不可以查看用户相册.", "去开通", "取消");
	}

	/**
	 * The confirm button's listener receives only the activity, while the cancel button's listener
	 * also receives the dialog.
	 */
	private void showNotVipGreetDialog() {
		Dialog dialog;
		View view;
		TextView textView;
		Button confirmButton;
		Button cancelButton;
		dialog = new Dialog(this, R.style.Dialog);
		view = LayoutInflater.from(this).inflate(
				R.layout.widegt_confirm_dialog_layout, null);
		textView = (TextView) view.findViewById(R.id.dialog_msg);
		textView.setTextColor(Color.parseColor("#000000"));
		confirmButton = (Button) view.findViewById(R.id.confirm_btn);
		cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		textView.setText("您非VIP会员，不可以直接发信！\n可以先给打她打个招呼，等待她的回复！");
		confirmButton.setText("开通vip");
		cancelButton.setText("给她打个招呼");
		cancelButton.setOnClickListener(new CallConfirmListener(this,
				dialog));
		confirmButton.setOnClickListener(new UserInfoShareListener(this));
		dialog.setOnKeyListener(new UserInfoKeyIgnoreListener(this));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Runs only after profile is set. Everything sits in one try block, so a failure in any step
	 * stops the remaining steps and is only printed.
	 */
	private void bindProfileView() {
		String sign;
		try {
			// The greeted and followed backgrounds are only applied here, never reset, so a screen
			// reused for another member would keep them.
			if (profile.getSayHello() == 1) {
				sayHelloButton.setBackgroundResource(R.drawable.btn_userinfo_action_sayhello_lm_bg);
			}

			if (profile.getFollow() == 1) {
				followButton.setBackgroundResource(R.drawable.btn_userinfo_follow_bg);
			}

			photoCountView.setText((new StringBuilder()).append("相册:")
					.append(profile.getPhotoCount()).toString());
			followCountView.setText((new StringBuilder()).append("关注:")
					.append(profile.getFollowCount()).toString());
			// 性别不同时才显示操作栏
			if (UserManager.getInstance().getProfile().getGender() != profile.getGender()) {
				// The action bar is only ever made visible here, so for a member of the viewer's
				// own gender it keeps its layout default.
				actionBarLayout.setVisibility(View.VISIBLE);
			}

			// 在线状态

			if (profile.getOnline() == 1) {
				// A gender other than 1 or 2 leaves the online text unchanged, but the on or off
				// icon is still set.
				switch (profile.getGender()) {
				case 1:
					onlineStateText.setText("他在线哦，快聊聊吧！");
					break;
				case 2:
					onlineStateText.setText("她在线哦，快聊聊吧！");
				}
				onlineStateIcon.setImageResource(R.drawable.default_location_image_on);
			} else {
				switch (profile.getGender()) {
				case 1:
					onlineStateText.setText("离线，快给他留言吧！");
					break;
				case 2:
					onlineStateText.setText("离线，快给她留言吧！");
					break;
				}
				onlineStateIcon.setImageResource(R.drawable.default_location_image_off);
			}
			// A signature that is null, blank after trimming or the text "null" leaves
			// signatureText at its layout default.
			sign = profile.getSign() == null ? null : profile.getSign().trim();
			if (sign != null && !"".equals(sign) && !"null".equals(sign)) {
				signatureText.setText(sign);
				signatureText.setVisibility(View.VISIBLE);
			}

			// The rows are filled in place first, and notifyDataSetChanged then makes the list
			// redraw them with the new values.
			bindInfoItems(profile);
			bindBasicInfo(profile);
			bindPhotos(profile);
			infoAdapter.notifyDataSetChanged();

			// A distance of -1 means none is shown and keeps the text and icon at their defaults.
			if (profile.getDistance() != -1) {
				String distance = new StringBuilder().append(profile.getDistance())
						.toString();
				// Values longer than three digits are split before the last three: 12345 becomes
				// "12.345km" and 850 becomes "850m". A negative value other than -1, such as -50,
				// has length 3 and shows "-50m".
				if (distance.length() > 3) {
					String s1 = distance.substring(0, distance.length() - 3);
					String s2 = distance.substring(distance.length() - 3,
							distance.length());
					distanceText.setText(s1 + "." + s2 + "km");
				} else {
					distanceText.setText(distance + "m");
				}
				distanceText.setVisibility(View.VISIBLE);
				distanceIcon.setVisibility(View.VISIBLE);
			}

			bindAvatar(profile);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Writes the current profile again after a follow or greeting change; unlike the first save in
	 * onSuccess(RequestResult), it passes -1 as the last argument instead of getKfId().
	 */
	private void saveProfileToStats() {
		if (profile != null) {
			UserDao.getInstance().saveUser(profile.getUid(), profile.getCuid(), profile.getNickname(),
					profile.getAvatar(), profile.getAvatarStatus(), profile.getGender(), profile.getVip(),
					profile.getSign(), profile.getProvince(), profile.getCity(), profile.getBirthday(),
					profile.getAge(), profile.getHeight(), profile.getWeight(), profile.getConstellation(),
					profile.getEducation(), profile.getJob(), profile.getIncome(), profile.getMarriage(),
					profile.getRemark(), profile.getSayHello(), profile.getOnline(),
					profile.getFollow(), profile.getPhone(), profile.getQq(),
					profile.getPhoneVisible(), profile.getQqVisible(), profile.getWechat(),
					profile.getPhotoVerified(), profile.getPhotoCount(), profile.getWantAge(),
					profile.getWantArea(), profile.getWantHeight(), profile.getWantIncome(),
					profile.getWantEducation(), profile.getWantMarriage(), profile.getDistance(), -1);
		}
	}

	/**
	 * Tells the viewed member about the visit through the chat connection, using the next message
	 * id and the server time; nothing is sent when viewing one's own profile.
	 */
	private void sendViewMessage() {
		String myUid = AppCtx.getString2(AppCtx.KEY_UID);
		JSONObject reObj = new JSONObject();
		String messageId = String
				.valueOf(ChatManager.getInstance().nextMessageId());
		// myUid must not be null here, or equals throws before the check.
		if (!myUid.equals(userId)) {
			long currentTime = ChatManager.getInstance().getServerTime();
			try {
				reObj.put("fid", myUid); // 发言者
				JSONArray array = new JSONArray(); // 接收者
				array.put(userId);
				reObj.put("mtp", 4); // 消息类型
				reObj.put("tid", array);
				reObj.put("m", messageId);
				reObj.put("mct", ""); // 消息文本
				reObj.put("d", currentTime); // 消息时间
				reObj.put("mv", 5);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The JSON is sent even if a put failed, in which case it holds only the fields set
			// before the failure.
			NetData netData = new NetData(myUid, 4,
					reObj.toString());
			ChatManager.getInstance().send(netData);
		}
	}

	/**
	 * Follow callback: id 1 marks the member followed and id 2 unfollowed, and each stores the
	 * profile and switches the button background. Any other id leaves tips null for the toast.
	 */
	@Override
	public void onSuccess(int id, Object obj) {
		String tips = null;
		switch (id) {
		case 1:
			tips = "关注成功";
			profile.setFollow(1);
			saveProfileToStats();
			followButton.setBackgroundResource(R.drawable.btn_userinfo_follow_bg);
			break;
		case 2:
			tips = "取消关注成功";
			profile.setFollow(0);
			saveProfileToStats();
			followButton.setBackgroundResource(R.drawable.btn_userinfo_unfollow_bg);
			break;
		}
		ToastUtil.showToast(UserInfoAct.this, tips);
	}

	/**
	 * Resets requestIdle so that the greeting button works again after a failure; "" + msg turns a
	 * null message into the text "null".
	 */
	@Override
	public void onFailure(int requestCode, String msg, Object obj) {
		ToastUtil.showToast(UserInfoAct.this, "" + msg);
		requestIdle = true;
	}

	/**
	 * Profile reply handler; results that are not a SuccessResult are ignored.
	 */
	@Override
	public void onSuccess(RequestResult result) {
		if (result instanceof SuccessResult) {
			String jsonData = ((SuccessResult) result).getResponse();
			ResponseParser parser = new ResponseParser();
			try {
				// A result of "error" shows the server message and closes the screen. An insert
				// failure is only logged, and the view is still bound. When no profile could be
				// parsed, a message is shown and nothing is bound.
				profile = parser.parseUserProfile(jsonData);
				if ("error".equals(profile.getResult())) {
					ToastUtil.showToast(this, profile.getContent());
					finish();
					return;
				}
				// Stores every parsed field through UserDao, including getKfId(), before the view
				// message is sent.
				UserDao.getInstance().saveUser(profile.getUid(), profile.getCuid(),
						profile.getNickname(), profile.getAvatar(), profile.getAvatarStatus(),
						profile.getGender(), profile.getVip(), profile.getSign(),
						profile.getProvince(), profile.getCity(), profile.getBirthday(),
						profile.getAge(), profile.getHeight(), profile.getWeight(),
						profile.getConstellation(), profile.getEducation(), profile.getJob(),
						profile.getIncome(), profile.getMarriage(), profile.getRemark(),
						profile.getSayHello(), profile.getOnline(),
						profile.getFollow(), profile.getPhone(),
						profile.getQq(), profile.getPhoneVisible(), profile.getQqVisible(),
						profile.getWechat(), profile.getPhotoVerified(), profile.getPhotoCount(),
						profile.getWantAge(), profile.getWantArea(), profile.getWantHeight(),
						profile.getWantIncome(), profile.getWantEducation(), profile.getWantMarriage(),
						profile.getDistance(), profile.getKfId());
				sendViewMessage();
			} catch (Exception e) {
				e.printStackTrace();
				// If parsing throws on the first load, profile is still null and nothing is bound.
				// If a later step throws, profile is already set and binding goes ahead.
				if (profile == null) {
					ToastUtil.showToast(this, "获取该用户信息失败，请稍候再试");
					return;
				}
			}
			bindProfileView();
		}
	}

	/**
	 * A failed profile request only shows a toast; profile stays null, so the follow, greeting and
	 * photo clicks show their error toasts.
	 */
	@Override
	public void onFailure(RequestResult result, Exception exception) {
		ToastUtil.showToast(this, "获取该用户信息失败，请稍候再试");
	}

	/**
	 * Greeting callback. It marks the member as greeted, stores the profile and shows the success
	 * toast for either value of isSuccess; obj is only cast to Integer when isSuccess is true.
	 */
	@Override
	public void onResult(Boolean isSuccess, Object obj) {
		canSayHello = false;
		requestIdle = true;
		profile.setSayHello(1);
		saveProfileToStats();
		ToastUtil.showToast(UserInfoAct.this, "打招呼成功");
		sayHelloButton.setBackgroundResource(R.drawable.btn_userinfo_action_sayhello_lm_bg);

		if (isSuccess) {
			Integer count = (Integer) obj;
			if (count > 0) {
				String w = new StringBuilder().append(count).toString();
			}
		}
	}

	/**
	 * Sends the hot-list request with the viewed member's id as "toid", the current user's gender
	 * and a timestamp. The callback is replaced on every call, and requestCode 0 identifies the
	 * request.
	 */
	public void loadHotList(String mHotId) {
		if (hotRequest == null) {
			hotRequest = RequestBuilder.create(this)
					.setUrl("http://api2.app.sample-dating.example/home2/hot").setShowDialog(false)
					.setRequestType(0).setTitle("正在加载列表...").setRequestCode(0);
		}
		String ts = TimeUtil.currentTimestampString();
		Map params = new HashMap();
		params.put("ts", ts);
		params.put("toid", mHotId);
		params.put("gender", UserManager.getInstance().getProfile().getGender());
		hotRequest.setQueryParams(params);
		hotRequest.setCallback(new UserInfoNoopCallback(this));
		hotRequest.execute();
	}

	/**
	 * Reverts the follow count that onClick changed in advance: code 1 subtracts the added one and
	 * code 2 adds the removed one back, so 10 becomes 11 on click and returns to 10 here.
	 */
	@Override
	public void onFailure(int requestCode, Object error) {
		String tips = null;
		switch (requestCode) {
		case 1:
			tips = "关注失败";
			profile.setFollowCount(profile.getFollowCount() - 1);
			break;
		case 2:
			tips = "取消关注失败";
			profile.setFollowCount(profile.getFollowCount() + 1);
			break;
		}
		followCountView.setText((new StringBuilder()).append("关注:")
				.append(profile.getFollowCount()).toString());
		ToastUtil.showToast(UserInfoAct.this, tips);

	}

	/**
	 * Back goes through finishWithResult so that a greeting made on this screen is reported to the
	 * caller.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * super.onClick runs first for every view and the switch then handles this screen's ids;
	 * clicks on any other id do nothing more here.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		UserProfile user = null;
		FollowAction action = null;
		switch (view.getId()) {
		case R.id.linear_headview_follow:
		case R.id.ibtn_userinfo_follow:
			user = profile;
			if (user == null) {
				ToastUtil.showToast(this, "请求出错");
				return;
			}
			// The count is changed before the server answers. Action code 2 unfollows and 1
			// follows, and the same codes come back in onSuccess(int, Object) and onFailure(int,
			// Object).
			if (user.getFollow() == 1) {
				action = new FollowAction(this, user.getUid() + "", 2, null);
				int followCount = user.getFollowCount() - 1;
				user.setFollowCount(followCount);
			} else {
				action = new FollowAction(this, user.getUid() + "", 1, null);
				int followCount = user.getFollowCount() + 1;
				user.setFollowCount(followCount);
			}
			action.setListener(this);
			action.dispatch();
			followCountView.setText((new StringBuilder()).append("关注:")
					.append(user.getFollowCount()).toString());
			break;
		case R.id.ibtn_userinfo_sayhello:
			user = profile;
			if (user == null) {
				ToastUtil.showToast(this, "对不起，不能打招呼");
				return;
			}
			// A greeting is sent only if the profile is not already marked greeted, no greeting
			// callback has arrived on this screen and no greeting is pending.
			if (user.getSayHello() != 1) {
				if (canSayHello) {
					if (this.requestIdle) {
						this.requestIdle = false;
						GreetingSender greet = new GreetingSender(this,
								Integer.parseInt(profile.getUid()), (profile.getCuid() == 1),
								profile.getKfId());
						greet.setTag(user.getUid());
						greet.setListener(this);
						greet.greet();

						// After a greeting or chat, only a current user whose gender is 1 triggers
						// loadHotList.
						if (UserManager.getInstance().getProfile().getGender() == 1) {
							loadHotList(user.getUid());
						}
					}
				} else {
					ToastUtil.showToast(UserInfoAct.this, "对不起，已经打招呼了!!!");
				}
			} else {
				ToastUtil.showToast(UserInfoAct.this, "对不起，已经打招呼了!!!");
			}
			break;
		case R.id.ibtn_userinfo_chat:
			// Only current users with gender 1 are gated: a non-VIP viewer gets the greeting
			// prompt, and a VIP viewer still must pass canViewDetails.
			if (UserManager.getInstance().getProfile().getGender() == 1) {
				if (!UserManager.getInstance().getProfile().isVip()) {
					showNotVipGreetDialog();
					return;
				} else if (!canViewDetails()) {
					showChatVipDialog();
					return;
				}
			}
			user = profile;

			// Chat needs both the member's profile and the current user's profile; if either is
			// null only a toast is shown.
			UserInfo originay = UserManager.getInstance().getProfile();
			if (user != null && originay != null) {
				ActivityNavigator.openMailChatFull(
						this,
						"" + originay.getUid(),
						"" + user.getUid(),
						user.getAvatar(),
						user.getAvatarStatus(),
						user.getNickname(),
						user.getGender(),
						user.getCuid(),
						user.getSign(), 0,
						user.getKfId(), 0);

				if (UserManager.getInstance().getProfile().getGender() == 1) {
					loadHotList(user.getUid());
				}
			} else {
				ToastUtil.showToast(this, "对不起，您不能和他聊天");
			}
			break;
		case R.id.linear_headview_scroll_top:
			// Jumps the list directly to position 15.
			infoListView.setSelection(15);
			break;

		case R.id.linear_headview_photo:
			user = profile;
			if (user == null) {
				ToastUtil.showToast(this, "请求出错");
				return;
			}
			List itemList = user.getPhotos();
			// The album opens for VIP viewers and for viewers with gender 2; all other viewers get
			// the diamond VIP dialog.
			if (!UserManager.getInstance().getProfile().isVip() && UserManager.getInstance().getProfile().getGender() != 2) {
				showNeedDiamondVip();
				return;
			}
			Intent intent = new Intent(UserInfoAct.this,
					PhotoDisplayAct.class);
			intent.putExtra("list", (Serializable) itemList);
			// The start position is taken from the clicked view's tag, and the full photo list is
			// passed as a Serializable extra.
			Integer position = (Integer) view.getTag();
			intent.putExtra("position", position);
			intent.putExtra("type", 2);
			UserInfoAct.this.startActivity(intent);

			break;
		}

	}

	/**
	 * Setup order matters: the title bar needs the layout, the rows must exist before initViews
	 * builds the adapter, and the profile request goes out last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lm_uerinfo);
		// userId must be present in the intent, because the equals call below dereferences it; sex
		// defaults to 1 when the extra is missing.
		userId = getIntent().getStringExtra("id");
		String nickname = getIntent().getStringExtra("nickname");
		sex = getIntent().getIntExtra("sex", 1);

		initTitleBar(nickname, sex);
		
		// A view record is added only when the viewed member is not the current user; initUser
		// runs in both cases.
		UserDao.getInstance().initUser(userId);
		if (!userId.equals(UserManager.getInstance().getProfile().getUid())) {
			UserDao.getInstance().addViewRecord(UserManager.getInstance().getProfile().getUid() + "", userId + "");
		}
		
		buildInfoItems();
		initViews(sex);
		FateApiClient.getInstance().recordActionWithData(this, 7, userId);
		requestCustomTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the pending profile request when the screen is destroyed; the hot-list request
		// is not cancelled here.
		if (profileRequest != null) {
			profileRequest.cancel();
		}
	}

	/**
	 * The analytics agent's onPause and onResume calls are paired with the activity lifecycle.
	 */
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
