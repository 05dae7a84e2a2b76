/*
 * Shows the signed-in user's profile page: a header with avatar, nickname, ID, coin count and
 * three privilege tiles, above a menu list and a version footer. On creation it draws the cached
 * profile from UserManager, then asks the server for fresh details (request code 0); the reply is
 * parsed, stored in UserManager and the UserDao table, and drawn again. A picked avatar is
 * compressed and uploaded (request code 1), and the temporary files are deleted once the reply or
 * failure arrives. Results of launched screens come back through onActivityResult, keyed by
 * request code, and update parts of the header.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.UserMenuAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.MenuItem;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.dialog.AvatarPicker;
import com.midalio.android.fate_it.balance.BalanceChangeListener;
import com.midalio.android.fate_it.balance.BalanceManager;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.NicknamePopup;
import com.midalio.android.fate_it.ui.custom.PrivilegeLinearLayout;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.lflibrary.android.designpattern.observer.MessageCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面的用户信息界面
 * 
 */
public class User_Fragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestListener {

	/**
	 * Set in initListView; bindListeners and onItemClick depend on it.
	 */
	private ListView listView;
	/**
	 * Inflated in initHeader and added to the list as its row 0, so menu positions start at 1.
	 */
	private View headerView;
	private View footerView;
	private ImageView avatarView;
	private ImageView statusIcon;
	private ImageView vipIcon;
	private TextView nicknameView;
	private TextView idView;
	private View anchorView;
	private Button yBiButton;
	TextView coinsView;
	private PrivilegeLinearLayout firstPrivilege;
	private PrivilegeLinearLayout secondPrivilege;
	private PrivilegeLinearLayout thirdPrivilege;

	private UserMenuAdapter itemAdapter;
	private List items;
	private AvatarPicker optionsDialog;

	private RequestBuilder uploadDialog;
	private RequestBuilder requestDialog;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Compressed copies of the last picked avatar, kept until the upload reply or failure deletes
	 * them; null before any upload.
	 */
	private String avatarPath, avatarBigPath;
	Context context;

	/**
	 * Built at construction with this fragment; added to BalanceManager in onCreateView and
	 * removed in onDestroy.
	 */
	private BalanceChangeListener userListener = new UserFragmentStateListener(this);

	@Override
	public void onSuccess(RequestResult requestResult) {
		// Only SuccessResult instances carry a request code, so any other result is ignored.
		if (requestResult instanceof SuccessResult) {
			SuccessResult successResult = (SuccessResult) requestResult;
			applyFetched(successResult.getRequestCode(), successResult.getResponse());
		}
	}

	Handler handler = new UserFragmentHandler(this);

	@Override
	public void onFailure(RequestResult requestResult, Exception e) {
		// For a failed avatar upload (code 1), the compressed files are removed because no reply
		// will reach onAvatarUploaded.
		if (requestResult instanceof SuccessResult) {
			SuccessResult _result = (SuccessResult) requestResult;

			if (_result.getRequestCode() == 1) {
				deleteFile(avatarPath);
				deleteFile(avatarBigPath);
			}
		}
	}

	/**
	 * Routes a reply by request code: 0 is the profile detail, 1 is the avatar upload. Other codes
	 * do nothing, and a parse exception is printed and dropped, which leaves the screen as it was.
	 */
	private void applyFetched(int requestCode, String body) {
		ResponseParser parser = new ResponseParser();
		try {
			switch (requestCode) {
			case 0:
				UserInfo user = parser.parseUserDetail(body);
				saveUserInfo(user);
				break;
			case 1:
				ApiResponse response = parser.parseFileResult(body);
				onAvatarUploaded(response);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.mine_menu_list_view_id);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(itemAdapter);
		listView.addFooterView(footerView);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void onAvatarUploaded(ApiResponse response) {
		// On success, the local compressed image is shown at once and the server URL is stored.
		// The bitmap must be decoded before the files are deleted below.
		if ("success".equals(response.getStatus())) {
			FateApiClient.getInstance().recordAction(getActivity(), 11);
			Bitmap bitmap = BitmapUtils.decodeFile(avatarPath);
			avatarView.setImageBitmap(bitmap);
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.person_in_status);
			UserManager.getInstance().updateAvatar(response.getUrl());
		}

		// Either outcome shows a toast and removes the temporary files.
		String tip = "success".equals(response.getStatus()) ? "头像上传成功" : "头像上传失败";
		ToastUtil.showToast(context, tip);
		deleteFile(avatarPath);
		deleteFile(avatarBigPath);
	}

	private void updateUserViews(UserInfo user) {
		// A closed tile gets a click listener. An opened tile keeps whatever listener it already
		// had.
		if (!user.isMonthly()) {
			firstPrivilege.showClosed();
			firstPrivilege
					.setLayoutClickListener(new UserFragmentMonthlyLetterListener(this));
		} else {
			firstPrivilege.showOpened();
		}

		if (!user.isMonthly()) {
			secondPrivilege.showClosed();
			secondPrivilege
					.setLayoutClickListener(new UserFragmentMonthlyLetterExListener(this));
		} else {
			secondPrivilege.showOpened();
		}

		// Unlike the first two tiles, the phone tile always gets its listener, opened or not.
		if (user.isPhoneVerified()) {
			thirdPrivilege.showOpened();
		} else {
			thirdPrivilege.showClosed();
		}
		thirdPrivilege
				.setLayoutClickListener(new UserFragmentPhoneVerifyListener(this));
	}

	/**
	 * Needs at least two paths: params[0] for the normal image and params[1] for the large one.
	 * Each is compressed to a new file, and only the first source is deleted here.
	 */
	void uploadAvatar(String... params) {
		avatarPath = BitmapUtils.compressImage(params[0]);
		avatarBigPath = BitmapUtils.compressImage(params[1]);
		deleteFile(params[0]);
		Map<String, File> files = new HashMap<String, File>();
		files.put("avatar", new File(avatarPath));
		files.put("avatar_big", new File(avatarBigPath));
		// The builder is made once and reused. Only the files and post parameters are replaced on
		// each call.
		if (uploadDialog == null) {
			uploadDialog = RequestBuilder.create(context).setSilent(false).setShowDialog(true)
					.setTitle("正在上传头像，请稍候...")
					.setUrl(FateApiClient.getInstance().uploadAvatarUrl)
					.setRequestType(2).setRequestCode(1).setCallback(this);
		}

		Map<String, String> paramsData = new HashMap<String, String>();
		paramsData.put("uid", AppCtx.getString(AppCtx.KEY_UID));
		// the code is the hash of the uid followed by the hashed password
		paramsData.put(
				"code",
				HashUtil.hash(AppCtx.getString(AppCtx.KEY_UID)
						+ HashUtil.hash(AppCtx
								.getString(AppCtx.KEY_PASSWORD))));

		uploadDialog.setFileParams(files).setPostParams(paramsData).execute();
	}

	/**
	 * Booleans are written to the table as 1 for true and 2 for false; for example, a VIP user who
	 * is not monthly gives 1 and 2. Two positional arguments are always passed as -1.
	 */
	private void saveUserInfo(UserInfo user) {
		UserManager.getInstance().setProfile(user);
		UserDao
				.getInstance()
				.saveUserInfo(AppCtx.getString(AppCtx.KEY_USER_NAME),
						AppCtx.getString(AppCtx.KEY_UID),
						user.getNickname(), user.getAvatar(), user.getGender(), user.getAge(),
						user.isVip() ? 1 : 2, user.isMonthly() ? 1 : 2,
						user.isPhoneVerified() ? 1 : 2, user.isEmailBound() ? 1 : 2,
						user.getLevel(), -1, -1, user.getProvince(),
						user.getCity(), user.getYearPaid(),
						user.getHeight(), user.getIncome(), user.getMarriage(),
						user.getScore(), user.getCoins());
		refreshUserInfo();
	}

	/**
	 * A null path or a missing file is skipped quietly. The result of delete is not checked.
	 */
	private void deleteFile(String path) {
		if (path == null)
			return;

		File file = new File(path);
		if (file.exists())
			file.delete();
	}

	/**
	 * Builds one MenuItem per title, pairing title[i] with subTitle[i] and imageResIds[i]. The
	 * title array must not be longer than either of the others, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void initData() {
		items = new ArrayList();
		String[] title = getResources().getStringArray(R.array.mine_menu);
		int[] subTitle = getResources().getIntArray(R.array.mine_menu_data);
		int[] imageResIds = new int[] { R.drawable.person_record,
				R.drawable.person_heart, R.drawable.person_action,
				R.drawable.person_period, R.drawable.person_daydream,
				R.drawable.person_log, R.drawable.person_photo,
				R.drawable.person_need, };

		for (int i = 0; i < title.length; i++) {
			MenuItem item = new MenuItem(imageResIds[i],
					subTitle[i], title[i]);
			items.add(item);
		}

		itemAdapter = new UserMenuAdapter(context, items);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	private void initImageOptions() {
		// The initial avatar is shown while loading, for an empty URI and on failure. RGB_565
		// takes 2 bytes per pixel instead of 4, with no alpha channel.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.initial_avatar)
				.showImageForEmptyUri(R.drawable.initial_avatar)
				.showImageOnFail(R.drawable.initial_avatar).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Every header view must be found here before refreshUserInfo or any click writes to it.
	 */
	private void initHeader() {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.person_info, null);
		yBiButton = (Button) headerView
				.findViewById(R.id.person_info_ybi_btn);
		yBiButton.setOnClickListener(this);
		avatarView = (ImageView) headerView.findViewById(R.id.person_info_img_id);
		nicknameView = (TextView) headerView.findViewById(R.id.person_info_username_id);
		nicknameView.setOnClickListener(this);
		coinsView = (TextView) headerView.findViewById(R.id.person_info_ybi_num);
		idView = (TextView) headerView.findViewById(R.id.person_info_user_id);
		firstPrivilege = (PrivilegeLinearLayout) headerView.findViewById(R.id.privilege_monthly_letter);
		secondPrivilege = (PrivilegeLinearLayout) headerView.findViewById(R.id.privilege_package_monthly_letter);
		thirdPrivilege = (PrivilegeLinearLayout) headerView.findViewById(R.id.privilege_phone_verify);
		anchorView = headerView.findViewById(R.id.platform_anchor_id);
		statusIcon = (ImageView) headerView.findViewById(R.id.user_status_icon);
		vipIcon = (ImageView) headerView.findViewById(R.id.user_vip_icon);
	}

	private void initFooter() {
		footerView = LayoutInflater.from(context).inflate(
				R.layout.main_version_info, null);
	}

	/**
	 * Draws the cached profile, then starts a detail request through showRequestDialog.
	 */
	private void refreshUserInfo() {
		UserInfo user = UserManager.getInstance().getProfile();
		// The heartbeat count is stored per user under the uid followed by KEY_ANOTHER_HEART. Only
		// a positive value updates the menu.
		long lastHeartBeat = AppCtx.getLong(user.getUid()
				+ AppCtx.KEY_ANOTHER_HEART);

		if (lastHeartBeat > 0)
			updateHeartbeat(lastHeartBeat);
		loadAvatar(user.getAvatar());
		// Zero or negative coins are shown as "0"; for example, -5 displays "0".
		coinsView.setText(user.getCoins() <= 0 ? "0" : String.valueOf(user
				.getCoins()));
		idView.setText("ID:" + user.getUid());
		nicknameView.setText(user.getNickname());
		updateUserViews(user);
		afterRefresh();
		updateVipIcons();
		showRequestDialog();
	}

	private void afterRefresh() {
	}

	/**
	 * A null avatar hides the status icon and leaves vipIcon untouched. Otherwise status -1 or 1
	 * hides the icon, 2 shows the video mark and 0 shows the status mark, while any other value
	 * leaves the icon unchanged.
	 */
	private void updateVipIcons() {
		int verify = UserManager.getInstance().getProfile()
				.getAvatarStatus();
		if (UserManager.getInstance().getProfile().getAvatar() == null) {
			statusIcon.setVisibility(View.GONE);
		} else {

			switch (verify) {
			case -1:
				statusIcon.setVisibility(View.GONE);
				break;
			case 1:
				statusIcon.setVisibility(View.GONE);
				break;
			case 2:
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.person_in_video);
				break;
			case 0:
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.person_in_status);
				break;
			}

			if (UserManager.getInstance().getProfile().isVip()) {
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				vipIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The host is AAMainAct, or the older MainAct with its own image picker.
	 */
	private void bindListeners() {
		listView.setOnItemClickListener(this);
		avatarView.setOnClickListener(this);
		// Either branch hands the host a callback wrapping this fragment. Any other host type
		// fails the MainAct cast.
		if (getActivity() instanceof AAMainAct)
		((AAMainAct) getActivity())
				.applyPageState(new UserFragmentStringsCallback(
						this), true);
		else ((MainAct) getActivity()).getDialogHelper().setCallback(new UserFragmentStringsCallback(this));
	}

	/**
	 * One builder is created lazily and reused, with no dialog shown. Its reply arrives in
	 * onSuccess with request code 0.
	 */
	public void showRequestDialog() {
		if (requestDialog == null) {
			requestDialog = RequestBuilder.create(context)
					.setUrl(FateApiClient.getInstance().userDetailUrl).setRequestType(0).setSilent(false).setShowDialog(false)
					.setRequestCode(0).setCallback(this);
		}

		requestDialog.execute();
	}

	public void updateHeartbeat(long beat) {
		// Every item whose title equals "心动" gets the count, because items are matched by text,
		// not by position. The adapter is notified only when the list is non-empty.
		if (items != null && items.size() > 0) {
			for (MenuItem item : (List<MenuItem>) items) {
				if ("心动".equals(item.getTitle())) {
					item.setCount(beat);
				}
			}

			if (itemAdapter != null)
				itemAdapter.notifyDataSetChanged();
		}
	}

	public void attachContext(Context context) {
	}

	/**
	 * A null or empty URL keeps the current image rather than showing the placeholder.
	 */
	public void loadAvatar(String avatarUrl) {
		if (avatarUrl == null || "".equals(avatarUrl))
			return;

		imageLoader.displayImage(avatarUrl, avatarView, displayOptions);
	}

	/**
	 * A non-VIP profile leaves the first tile and the VIP icon unchanged. The coins are shown
	 * without the "0" clamp used in refreshUserInfo.
	 */
	public void refreshCoins() {
		if (UserManager.getInstance().getProfile().isVip()) {
			firstPrivilege.showOpened();
			vipIcon.setVisibility(View.VISIBLE);
		}

		coinsView.setText(String.valueOf(UserManager.getInstance()
				.getProfile().getCoins()));
		UserManager.getInstance().setCurrentId(String.valueOf(
				UserManager.getInstance().getProfile().getCoins()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 100 comes from the detail screen opened at menu position 5. Result 200 redraws the
		// nickname, avatar and icons from UserManager.
		case 100:
			switch (resultCode) {
			case 200:
				UserInfo user = UserManager.getInstance().getProfile();
				nicknameView.setText(user.getNickname());
				loadAvatar(user.getAvatar());
				updateVipIcons();
				break;
			}
			break;
		// Result 102 marks the profile and opens the phone tile, then disables it so it cannot be
		// tapped again.
		case 103:
			switch (resultCode) {
			case 102:
				UserManager.getInstance().setVipFlag();
				thirdPrivilege.showOpened();
				thirdPrivilege.setEnabled(false);
				break;
			}
			break;
		case 101:
			switch (resultCode) {
			case 1015:
				refreshCoins();
				break;
			}
			break;
		// Code 1025 comes from the coin screen opened by the coin button. The count is redrawn
		// whatever the result code.
		case 1007:
			switch (resultCode) {
			case 1004:
				if (UserManager.getInstance().getProfile()
						.isMonthly()) {
					secondPrivilege.showOpened();
				}
				break;
			}
			break;
		case 1025:
			coinsView.setText(String.valueOf(UserManager.getInstance().getProfile().getCoins()));
			UserManager.getInstance().setCurrentId(String.valueOf(
					UserManager.getInstance().getProfile().getCoins()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_info_ybi_btn:
			startActivityForResult(new Intent(getActivity(), MyYBiUI.class), 1025);
			break;
		case R.id.person_info_img_id:
			// The host's image picker, as in bindListeners.
			optionsDialog = AvatarPicker.create(context,
					getActivity() instanceof AAMainAct ? ((AAMainAct) getActivity()).getResultHandler() : ((MainAct) getActivity()).getDialogHelper());
			optionsDialog.show();
			break;
		case R.id.person_info_username_id:
			new NicknamePopup(context, nicknameView).show(anchorView);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured here because every init method uses it, and onCreate always runs before
		// onCreateView.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: initData builds the adapter, the header and footer must exist before
		// initListView attaches them, and refreshUserInfo writes into the header views.
		View view = inflater.inflate(R.layout.main_mine, null);

		initData();
		initHeader();
		initFooter();
		initListView(view);
		bindListeners();
		refreshUserInfo();
		BalanceManager.getInstance().addListener(userListener);

		FateApiClient.getInstance().recordAction(context, 20);

		MessageCenter.getInstance().register(Integer.valueOf(20001), new UserFragmentMessageListener(this));
		return view;
	}

	@Override
	public void onDestroy() {
		// Mirrors the addListener in onCreateView, so the balance source stops holding this
		// fragment.
		BalanceManager.getInstance().removeListener(userListener);
		super.onDestroy();
		if (optionsDialog != null)
			optionsDialog.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any row tap releases the avatar picker.
		if (optionsDialog != null)
			optionsDialog.release();
		switch (position) {
		// Position 0 is the header row, so taps on it are ignored.
		case 0:
			break;
		case 1:
			ActivityNavigator.openMyYBi(context);
			break;
		case 2:
			ActivityNavigator.openMyHeart(getActivity());
			break;
		case 3:
			ActivityNavigator.openMyConcern(context, 0);
			break;
		case 4:
			ActivityNavigator.openNearVisitor(context);
			break;
		case 5:
			startActivityForResult(new Intent(context, UserDetailAct.class), 100);
			break;
		case 6:
			startActivity(new Intent(context, UserPhotoAct.class));
			break;
		case 7:
			startActivity(new Intent(context, UserRequireAct.class));
			break;
		case 8:
			// This is started from the activity, not the fragment, so its result reaches the
			// host's onActivityResult rather than this class.
			getActivity().startActivityForResult(
					new Intent(context, Setting_Act.class), 100);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page timing is reported under the fragment's name, with onPageStart in onResume.
		MobclickAgent.onPageEnd("User_Fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("User_Fragment");
	}

}
