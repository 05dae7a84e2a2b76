/*
 * Lets the user build up a photo album and finish once at least three photos count as valid.
 * onCreate sets up the title, the picker helpers and the grid, then fetchPhotoList requests the
 * user detail filtered to photos. onSuccess(BaseTask) parses that into currentUser, and
 * refreshPhotoList refills photoItems, the list the grid adapter shares, with slot 0 kept as a
 * blank PhotoInfo. Tapping an item with no URL opens the picker; its result reaches onImagePicked
 * through onActivityResult and cameraHelper, and uploadPhoto sends the photo.
 * onSuccess(RequestResult) or onFailure(RequestResult, ...) then append the photo, refresh the
 * grid and delete the temporary file. Both requests share progressDialog, which each new request
 * replaces.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.ImageGridAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.PhotoInfo;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.dialog.AvatarPicker;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.ImagePickCallback;
import com.midalio.android.fate_it.utils.ImagePicker;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoUpload_Act extends BaseActivity implements AdapterView.OnItemClickListener,RequestListener,TaskListener,ImagePickCallback{
	private TextView tipText;
	private GridView photoGrid;
	private Button uploadButton;
	private LoadingDialog progressDialog;
	private ImagePicker cameraHelper;
	/**
	 * Full photo list as last received from the server, an upload or the display screen; it has no
	 * placeholder and no cap, and validPhotoCount counts from it.
	 */
	List userPhotos;
	private ImageGridAdapter photoAdapter;
	/**
	 * Handed to photoAdapter, so it is cleared and refilled in place rather than replaced; slot 0
	 * is always a fresh PhotoInfo.
	 */
	private List photoItems;
	private UserInfo currentUser;
	private KeyedValueTask loadPhotosTask;
	private SuccessResult uploadTask;
	private AvatarPicker photoManager;
	/**
	 * Compressed copy made for the current upload; it is deleted once the upload succeeds, fails
	 * or cannot be parsed.
	 */
	String tempPhotoPath;
	
	private void requestCustomTitle() {
		initWindowViews();
		setTitle("上传相片");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.back_arrow_selector);
		setLeftClickListener(new PhotoUploadCloseListener(this));
	}
	
	@SuppressWarnings("unchecked")
	private void loadUserPhotos(UserInfo user) {
		// A null user leaves the grid unchanged.
		if (user != null) {
			userPhotos = user.getPhotos();
			refreshPhotoList(userPhotos);
		}
	}

	/**
	 * 上传照片到服务器
	 */
	@SuppressWarnings("unchecked")
	private void uploadPhoto(String photoPath) {
		// Nothing happens when offline or while an earlier upload is still running.
		if (!NetworkHelper.isNetworkConnected(this)) {
		} else {
			if (uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
			} else {
				// What is sent is the resized and compressed new file, not the picked original.
				Bitmap resizedBitmap = BitmapUtils.resizeImage(photoPath);
				tempPhotoPath = BitmapUtils.compressImage(resizedBitmap);
				
				String timestamp = TimeUtil.currentTimestampString();
				Map signMap = new HashMap();
				signMap.put("ts", timestamp);
				// The signature covers only ts, and the same ts goes in the query string next to
				// hash.
				String hash = RequestSigner.buildSignature(signMap, null); 
				String url = FateApiClient.getInstance().uploadPhotoUrl
						+ "?ts=" + timestamp + 
						"&hash=" + hash;
				
				Map fileMap = new HashMap();
				fileMap.put("userfile", new File(tempPhotoPath));
				Map formMap = new HashMap();
				formMap.put("uid", AppCtx.getString2(AppCtx.KEY_UID));
				// code is the hash of the uid followed by the hash of the stored password; uid is
				// also sent as its own field.
				formMap.put("code", HashUtil.hash(
						AppCtx.getString2(AppCtx.KEY_UID) + HashUtil.hash(AppCtx.getString2(AppCtx.KEY_PASSWORD))));
				uploadTask = new SuccessResult(this, url, 2, false);
				uploadTask.setCallback(this);
				// The task starts before the dialog is built; only this upload dialog gets a
				// dismiss listener.
				uploadTask.execute(url, formMap, fileMap);
				progressDialog = new LoadingDialog(this, "正在上到相册,请稍候...", uploadTask);
				progressDialog.setOnDismissListener(new PhotoUploadDismissListener(PhotoUpload_Act.this));
				progressDialog.show();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void refreshPhotoList(List photoList) {
		// Rebuilds the list as the placeholder plus at most eight photos, so the grid has at most
		// nine cells; with 10 photos, cells 1 to 8 hold photos 0 to 7.
		photoItems.clear();
		photoItems.add(new PhotoInfo());
		// validPhotoCount reads userPhotos, so it must point at the list just shown.
		userPhotos = photoList;
		if (userPhotos != null) {
			for (int i = 0, size = userPhotos.size() > 8 ? 8 : userPhotos.size(); i < size; i++) {
				photoItems.add(userPhotos.get(i));
			}
		}
		photoAdapter.notifyDataSetChanged();
		updateUploadState();
	}
	
	/**
	 * 删除上传从手机上生成的用于上传的临时照片缓存文件
	 */
	void deleteTempFile(String path) {
		// A null path means no upload has made a file yet, so nothing is deleted; the result of
		// delete is not checked.
		if (path != null) {
			File tempFile = new File(path);
			if (tempFile.exists()) {
				tempFile.delete();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void initViews() {
		tipText = (TextView) findViewById(R.id.upload_tips);
		photoGrid = (GridView)findViewById(R.id.lv_check_list);
		uploadButton = (Button) findViewById(R.id.finish_btn);
		
		photoGrid.setOnItemClickListener(this);
		// Stays disabled until updateUploadState finds three valid photos.
		uploadButton.setEnabled(false);
		// onClick routes the click by view id.
		uploadButton.setOnClickListener(this);
		
		// Spacing is one fiftieth of displayWidth, and four columns share what is left after five
		// gaps. For example, 1000 gives a spacing of 20 and an item size of (1000 - 100) / 4 =
		// 225.
		int horizontalSpacing = FateApiClient.getInstance().displayWidth/50;
		photoGrid.setHorizontalSpacing(horizontalSpacing);
		photoGrid.setVerticalSpacing(horizontalSpacing);
		int itemSize = (FateApiClient.getInstance().displayWidth - horizontalSpacing * 5)/4;
		photoGrid.setNumColumns(4);
		photoGrid.setColumnWidth(itemSize);
		
		// The adapter shares photoItems, so initHelpers must already have created it.
		photoAdapter = new ImageGridAdapter(this, photoItems, itemSize);
		photoGrid.setAdapter(photoAdapter);
		// Same gender-based tip as the below-three branch of updateUploadState; with no profile,
		// the layout's text is kept.
		UserInfo user = UserManager.getInstance().getProfile();
		if (user != null) {
			if (user.getGender() == 1) {
				tipText.setText("请上传3张个人照片，\n美女们都痴痴的等着一睹\n你的风采……");
			} else {
				tipText.setText("请上传3张个人靓照，\n土豪们都深深的渴望着你\n的美丽照片……");
			}
		}
		
	}
	
	private void initHelpers() {
		cameraHelper = new ImagePicker(this);
		cameraHelper.setCallback(this);
		photoManager = AvatarPicker.create(this, cameraHelper);
		photoItems = new ArrayList();
		photoItems.add(new PhotoInfo());
	}
	
	@SuppressWarnings({ "unchecked"})
	private void fetchPhotoList() {
		if (!NetworkHelper.isNetworkConnected(this)) {
		} else {
			// Skips a second request while one is running, so the dialog is not replaced by a
			// duplicate.
			if (loadPhotosTask != null && loadPhotosTask.getStatus() == AsyncTask.Status.RUNNING) {
			} else {
				String timestamp = TimeUtil.currentTimestampString();
				Map paramMap = new HashMap();
				paramMap.put("ts", timestamp);
				paramMap.put("filter", "photo");
				// The signature covers both ts and filter, and both are repeated in the query
				// string.
				String hash = RequestSigner.buildSignature(paramMap, new HashMap()); 
				String url = FateApiClient.getInstance().userDetailUrl
						+ "?ts=" + timestamp
						+ "&hash=" + hash 
						+ "&filter=photo";
				loadPhotosTask = new KeyedValueTask(this, url);
				loadPhotosTask.setListener(this);
				loadPhotosTask.execute();
				// Stays up until onSuccess or onFailure for BaseTask dismisses it.
				progressDialog = new LoadingDialog(this, "正在获取相册信息，请稍候...", loadPhotosTask);
				progressDialog.show();
			}
		}
	}
	
	/**
	 * 隐藏进度窗口
	 */
	private void dismissProgress() {
		// Both requests share this dialog, so this closes whichever one is showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Photos that passed or await review (audit status below 2); the finish button needs three.
	 */
	int validPhotoCount() {
		// For audit statuses 0, 1, 2 and 3 the count is 2.
		int photoCount = 0;
		if (userPhotos != null) {
			for (int i = 0; i < userPhotos.size(); i++) {
				if (((PhotoInfo)userPhotos.get(i)).getAuditStatus() < 2) {
					photoCount++;
				}
			}
		}
		return photoCount;
	}

	/**
	 * 根据照片数量更新上传按钮文字和提示
	 */
	@SuppressWarnings("unchecked")
	private void updateUploadState() {
		// At three or more the button is enabled with the finish label. Otherwise it is disabled
		// and the gender tip is restored, or the tip text is left unchanged if there is no
		// profile.
		int photoCount = validPhotoCount();
		if (photoCount >= 3) {
			tipText.setText("您已上传完3张相片，\n可以立即点击完成按钮");
			uploadButton.setText("完成");
			uploadButton.setEnabled(true);
		} else {
			uploadButton.setText("相片尚未传完");
			uploadButton.setEnabled(false);
			UserInfo user = UserManager.getInstance().getProfile();
			if (user != null) {
				if (user.getGender() == 1) {
					tipText.setText("请上传3张个人照片，\n美女们都痴痴的等着一睹\n你的风采……");
				} else {
					tipText.setText("请上传3张个人靓照，\n土豪们都深深的渴望着你\n的美丽照片……");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.finish_btn:
			// The caller receives result code 101 when this screen finishes.
			setResult(101);
			PhotoUpload_Act.this.finish();
			break;
		}
	}

	@Override
	public void onSuccess(RequestResult task) {
		// Only upload results arrive here; the photo-list task reports through the BaseTask
		// overloads.
		if (task instanceof SuccessResult) {
			ApiResponse response;
			try {
				response = new ResponseParser().parsePhotoUpload(((SuccessResult) task).getResponse());
			} catch (Exception e) {
				// A parse failure takes the failure path, which also dismisses the dialog and
				// deletes the temporary file.
				onFailure(task, e);
				return;
			}
			if ("success".equals(response.getStatus())){
				PhotoInfo photo = response.getPhoto();
				if (userPhotos == null) {
					userPhotos = new ArrayList();
				}
				userPhotos.add(photo);
				refreshPhotoList(userPhotos);
				updateUploadState();
				UserInfo user = UserManager.getInstance().getProfile();
				if (user != null) {
					// The profile's count is the number of valid photos, not the list size.
					user.setPhotoCount(validPhotoCount());
				}
			}
			// A reply whose status is not success leaves the list unchanged, but it still gets a
			// toast, a dismissed dialog and a deleted file.
			ToastUtil.showToast(this, "success".equals(response.getStatus()) ? 
					"上传到相册成功" : "上传到相册失败");
			dismissProgress();
			deleteTempFile(tempPhotoPath);
		}
	}
	
	@Override
	public void onFailure(RequestResult task, Exception reason) {
		// Failures from other RequestResult types are ignored.
		if (task instanceof SuccessResult) {
			dismissProgress();
			ToastUtil.showToast(this, "上传失败，请稍候再试");
			deleteTempFile(tempPhotoPath);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onImagePicked(String...selectedPaths) {
		if (selectedPaths != null) {
			// Only the first path is uploaded; any others are ignored.
			String photoPath = selectedPaths[0];
			uploadPhoto(photoPath);
		} else {
			ToastUtil.showToast(this, "操作失败，请稍候再试");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// 105 is the request code used to open PhotoDisplayAct; with result 200 the returned
		// "list" replaces userPhotos. Every other result goes to cameraHelper.
		if(requestCode == 105 && resultCode == 200){
			List temp = (List)data.getSerializableExtra("list");
			userPhotos = temp;
			refreshPhotoList(userPhotos);
		}else {
			cameraHelper.onActivityResult(requestCode, resultCode, data, false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_photo_check);
		requestCustomTitle();
		// Must come before initViews, which builds the adapter over photoItems.
		initHelpers();
		initViews();
		fetchPhotoList();
		
		FateApiClient.getInstance().recordAction(this, 24);
	}
	
	@Override 
	protected void onDestroy(){
		super.onDestroy();
		if (photoManager != null) {
			photoManager.release();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// currentUser is set only once the photo list task succeeds and parses, so taps before then show
		// a toast and request the photo list again instead of acting.
		if(currentUser == null){
			ToastUtil.showToast(this, "数据没有加载完成，请稍候...");
			fetchPhotoList();
		}else{
			// Positions index photoItems, where slot 0 is the placeholder.
			String photoPath = ((PhotoInfo)parent.getAdapter().getItem(position)).getUrl();
			if (photoPath == null || "".equals(photoPath)) {
				photoManager.show();
			} else {
				Intent intent = new Intent(PhotoUpload_Act.this,PhotoDisplayAct .class);
				// The whole uncapped userPhotos goes to the display screen, so position - 1 maps a
				// grid cell to its photo; for example, cell 3 is photo 2.
				intent.putExtra("list", (Serializable)userPhotos);
				intent.putExtra("position", position - 1);
				intent.putExtra("type", 0);
				startActivityForResult(intent, 105);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseTask task) {
		if (task instanceof KeyedValueTask) {
			dismissProgress();
			// The response text is read from the task once the dialog is closed.
			String response = ((KeyedValueTask) task).notifySuccess();
			// Responses of 5 characters or fewer are ignored. A parse exception is printed and
			// reported with a toast, and currentUser keeps its previous value.
			if (response != null && response.length() > 5) {
				ResponseParser parser = new ResponseParser();
				try {
					currentUser = parser.parseUserDetail(response);
					loadUserPhotos(currentUser);
					
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(this, "获取相册信息失败，请稍候再试");
				}
			}
			
		}
	}
	
	@Override
	public void onFailure(BaseTask task, Exception reason) {
		// currentUser stays as it was, so while it is null, taps keep re-requesting the list.
		dismissProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session pause and resume are kept paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
