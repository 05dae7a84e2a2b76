/*
 * Lets a newly registered user choose an avatar from the camera, the gallery or an avatar dialog,
 * and then uploads it. Picked paths arrive through onImagePicked and are compressed into a small
 * and a big file. These are posted as a multipart request, and the outcome comes back through
 * onSuccess or onFailure. A "success" status updates the profile and the stored avatar, then moves
 * on through doFinish. The compressed files are deleted after each parsed response, exception or
 * network failure. Skip and Back also call doFinish, which picks the next screen from the "type"
 * extra.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.dialog.AvatarPicker;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ImagePickCallback;
import com.midalio.android.fate_it.utils.ImagePicker;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserRegHeadUploadAct extends Activity implements View.OnClickListener,
		RequestListener, ImagePickCallback {

	private Button btnFromCamera;
	private Button btnFromGallery;
	private ImageButton btnScanImg;
	private TextView txSkipUpload;
	private ImageView imgAvatar;

	private ImagePicker picker;
	private AvatarPicker avatarPicker;
	private RequestBuilder builder;
	/**
	 * Paths of the compressed copies made by compressImage, kept so deleteCompressedFile can
	 * remove them once the upload ends; they stay null until the first pick, which
	 * deleteOriginFile tolerates.
	 */
	private String avatarSmall;
	private String avatarBig;

	/**
	 * Read from the "type" extra in init, defaulting to 1; doFinish opens RecommendNavAct for 1
	 * and AAMainAct for 0, and for any other value just closes this screen.
	 */
	private int requestType = 1;// 表示从哪儿来的

	private void init() {
		// Today's date is written under "recommendDate" every time this screen is created.
		AppCtx.putString("recommendDate", TimeUtil.getCurrentDateString());
		requestType = getIntent().getIntExtra("type", 1);
		picker = new ImagePicker(this);
		// The dialog is given the same ImagePicker instance that the camera and gallery buttons
		// use.
		avatarPicker = AvatarPicker.create(this, picker);
	}

	private void parseResult(String postResult) {
		ResponseParser parser = new ResponseParser();
		try {
			// Action 11 is recorded before parsing, so it is logged even when parsing throws or
			// the status is not "success".
			FateApiClient.getInstance().recordAction(this, 11);
			ApiResponse result = parser.parseFileResult(postResult);
			if ("success".equals(result.getStatus())) {
				UserManager.getInstance().getProfile().setAvatar(result.getUrl());
				UserManager.getInstance().updateAvatar(result.getUrl());
				// finish() inside doFinish does not return early, so the toast and the file
				// cleanup below still run after the next screen is started.
				doFinish();
			}
			String msg = "success".equals(result.getStatus()) ? "头像上传成功"
					: "头像上传失败，请重试";
			deleteCompressedFile();
			ToastUtil.showToast(this, msg);
		} catch (Exception e) {
			e.printStackTrace();
			deleteCompressedFile();
			ToastUtil.showToast(this, "头像上传失败，请重试");
		}
	}

	private void initComp() {
		btnFromCamera = (Button) findViewById(R.id.btnFromCamera);
		btnFromGallery = (Button) findViewById(R.id.btnFromGallery);
		btnScanImg = (ImageButton) findViewById(R.id.btnScanImg);
		txSkipUpload = (TextView) findViewById(R.id.txSkipUpload);
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		// Gender 1 gets the male placeholder; any other value, including 0, gets the female one.
		if (UserManager.getInstance().getProfile().getGender() == 1) {
			imgAvatar.setImageResource(R.drawable.men_default_avatar);
		} else {
			imgAvatar.setImageResource(R.drawable.women_default_avatar);
		}
	}

	/**
	 * Expects at least two paths: index 0 becomes the small avatar and index 1 the big one, and
	 * fewer than two throws ArrayIndexOutOfBoundsException. Only the file at index 0 is deleted
	 * after compression.
	 */
	private void compressImage(String... originPaths) {
		avatarSmall = BitmapUtils.compressImage(originPaths[0]);
		avatarBig = BitmapUtils.compressImage(originPaths[1]);
		deleteOriginFile(originPaths[0]);
		// The builder is created on the first pick and reused afterwards; only its file and post
		// parameters are replaced on each upload.
		if (builder == null) {
			builder = RequestBuilder.create(this).setSilent(false)
					.setShowDialog(true).setTitle("正在上传头像，请稍候...")
					.setUrl(FateApiClient.getInstance().uploadAvatarUrl)
					.setRequestType(2).setCallback(this);
		}
		Map<String, File> files = new HashMap<String, File>();
		files.put("avatar", new File(avatarSmall));
		files.put("avatar_big", new File(avatarBig));
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", AppCtx.getString(AppCtx.KEY_UID));
		// The "code" value is the hash of the stored uid concatenated with the hash of the stored
		// password, so both must already be saved in AppCtx before an upload.
		params.put("code", HashUtil.hash(AppCtx.getString(AppCtx.KEY_UID)
				+ HashUtil.hash(AppCtx.getString(AppCtx.KEY_PASSWORD))));
		builder.setFileParams(files).setPostParams(params).execute();
	}

	private void initEvent() {
		picker.setCallback(this);
		btnFromGallery.setOnClickListener(this);
		btnFromCamera.setOnClickListener(this);
		btnScanImg.setOnClickListener(this);
		txSkipUpload.setOnClickListener(this);
	}

	private void deleteCompressedFile() {
		deleteOriginFile(avatarSmall);
		deleteOriginFile(avatarBig);
	}

	private void deleteOriginFile(String name) {
		if (name != null) {
			File file = new File(name);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private void doFinish() {
		Intent intent = null;
		if (requestType == 1) {
			intent = new Intent(this, RecommendNavAct.class);
			intent.putExtra("type", 0);
		} else if (requestType == 0) {
			intent = new Intent(this, AAMainAct.class);
		}
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onImagePicked(String... params) {
		// A null array means picking failed: a toast is shown and nothing is uploaded.
		if (params != null) {
			compressImage(params);
		} else {
			ToastUtil.showToast(this, "选择图片出错，请稍候再试");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the picker, whose callback initEvent set to this
		// activity.
		picker.onActivityResult(requestCode, resultCode, data, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFromGallery:
			picker.openGallery();
			break;
		case R.id.btnFromCamera:
			picker.openCamera();
			break;
		case R.id.btnScanImg:
			avatarPicker.show();
			break;
		case R.id.txSkipUpload:
			doFinish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg_headupload_layout);
		// Result code 1012 is set up front, so the caller receives it however this screen closes.
		setResult(1012);
		init();
		initComp();
		// initEvent must run after init, because it sets the callback on the picker that init
		// creates.
		initEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (avatarPicker != null) {
			avatarPicker.release();
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves exactly like the skip link.
		doFinish();
	}

	@Override
	public void onSuccess(RequestResult result) {
		// Results that are not a SuccessResult are ignored, with no toast or cleanup.
		if (result instanceof SuccessResult) {
			SuccessResult success = (SuccessResult) result;
			parseResult(success.getResponse());
		}
	}

	@Override
	public void onFailure(RequestResult result, Exception e) {
		// After a network failure the compressed files are removed and the screen stays open, so
		// the user can pick again.
		deleteCompressedFile();
		ToastUtil.showToast(this, "上传头像失败，请检查您的网络后再试");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics session is paused and resumed together with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
