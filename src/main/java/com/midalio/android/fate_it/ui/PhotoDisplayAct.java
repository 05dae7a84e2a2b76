/*
 * Shows the photos passed in the launching intent as a swipeable pager with a "current/total"
 * counter, and lets the user delete the shown photo after a confirm dialog through a server
 * request. onCreate runs initData before initViews because the views read the list and position it
 * sets. The delete response reaches onSuccess, which parses it and passes it to handleDeleteResult
 * to shrink the list, rebuild the pager and adjust the profile photo count. Back, by button or
 * system key, returns the possibly shortened list with result code 200.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.PhotoDiaplayAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.PhotoInfo;
import com.midalio.android.fate_it.dialog.ConfirmDialog2;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoDisplayAct extends FragmentActivity implements OnPageChangeListener,OnClickListener,RequestListener{

	private ImageButton backButton;
	private TextView deleteButton;
	private ViewPager viewPager;
	private PhotoDiaplayAdapter adapter;
	private List photos;
	private int position;
	private RequestBuilder deleteTask;
	private TextView counterText;
	private int type;
	/**
	 * 获取数据
	 */
	private void initData(){
		photos = (List)getIntent().getSerializableExtra("list");
		position = getIntent().getIntExtra("position", 0);
		type = getIntent().getIntExtra("type", 1);
		// For type 1 the first entry is dropped before anything is shown, so the position extra
		// indexes the shortened list; the null and empty checks keep remove(0) from failing.
		if(type==1 && photos != null && !photos.isEmpty()){
			photos.remove(0);
		}
		// A missing list becomes empty so the adapter and the size in the counter never see null.
		if (photos == null) {
			photos = new ArrayList();
		}
		adapter = new PhotoDiaplayAdapter(getSupportFragmentManager(), photos);
	}
	
	private void initViews(){
		backButton = (ImageButton) findViewById(R.id.return_btn);
		deleteButton = (TextView)findViewById(R.id.delete_btn);
		viewPager = (ViewPager)findViewById(R.id.view_pager_display);
		counterText = (TextView)findViewById(R.id.photo_count);
		// The counter is 1-based: position 0 of 5 photos reads "照片  1/5".
		counterText.setText("照片  "+(position+1)+"/"+photos.size());
		viewPager.setAdapter(adapter);
		// Type 2 opens the pager without a delete action.
		if(type==2){
			deleteButton.setVisibility(View.GONE);
		}
	}
	
	private void initListeners(){
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	
	final void deletePhoto(){
		// The request builder is made once and reused; each delete only sets new query params
		// before executing.
		if(deleteTask==null){
			deleteTask = RequestBuilder.create(this).setUrl(FateApiClient.getInstance().deletePicUrl).setSilent(false).setRequestType(0).setShowDialog(true).setTitle("正在删除，请稍候...").setCallback(this);
		}
		Map params = new HashMap();
		// The id sent is the album id of the photo at the current page index, which onPageSelected
		// keeps in step with the pager.
		params.put("id", ((PhotoInfo)photos.get(position)).getAlbumId());
		deleteTask.setQueryParams(params).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_btn:
			final ConfirmDialog2 dialog = new ConfirmDialog2(this);
			dialog.setConfirmListener(new PhotoDisplayDeleteListener(this, dialog));
			dialog.show();
			break;
		case R.id.return_btn:
			finishWithResult();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_display);
		initData();
		initViews();
		initListeners();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Stored so deletePhoto, handleDeleteResult and onResume act on the page the user is
		// viewing.
		this.position = position;
		counterText.setText("照片  "+(position+1)+"/"+photos.size());
	}
	//删除请求返回后
	private void handleDeleteResult(ApiResponse apiResponse){
		if ("success".equals(apiResponse.getStatus())) {
			// The profile count drops by one only when it is positive and the photo's pic type is
			// not 2; this is read before the entry is removed.
			int count = UserManager.getInstance().getProfile().getPhotoCount();
			if(count>0&&((PhotoInfo)photos.get(this.position)).getPicType()!=2){
			   (UserManager.getInstance().getProfile()).setPhotoCount(count-1);
			}
			this.photos.remove(position);
			// Selection moves to the previous photo or stays at 0: deleting index 3 of 5 leaves
			// index 2 and the counter "3/4".
			if(position<=0){
				this.position = 0;
			}else{
				this.position--;
			}
			// A fresh adapter is set so the pager rebuilds its pages from the shortened list.
			adapter = new PhotoDiaplayAdapter(getSupportFragmentManager(), photos);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
			counterText.setText("照片  "+(position+1)+"/"+photos.size());
			// Removing the last photo closes the screen and returns the empty list.
			if(photos!=null&&photos.size()<1){
				finishWithResult();
			}
		}else{
			ToastUtil.showToast(this, "删除失败,请稍候再试");
		}
	}
	
	private void finishWithResult(){
		Intent intent = new Intent();
		// The list goes back under the same "list" key it arrived with, so the caller sees
		// deletions made here.
		intent.putExtra("list", (Serializable)photos);
		setResult(200, intent);
		finish();
	}

	@Override
	public void onSuccess(RequestResult result) {
		// Only a SuccessResult body is parsed; a parse error is printed and nothing else happens,
		// so no toast appears then.
		if(result instanceof SuccessResult){
			ResponseParser parser = new ResponseParser();
			SuccessResult successResult = (SuccessResult) result;
			try {
				ApiResponse response = parser.parseResultOnly(successResult.getResponse());
				handleDeleteResult(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics session pause and resume are paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the stored page when the screen returns to the foreground.
		viewPager.setCurrentItem(position);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onFailure(RequestResult result, Exception exception) {
		// Any request failure shows the same delete-failed toast and leaves the list unchanged.
		ToastUtil.showToast(this, "删除失败,请稍候再试");
	}
	@Override
	public void onBackPressed() {
		finishWithResult();
	}
}
