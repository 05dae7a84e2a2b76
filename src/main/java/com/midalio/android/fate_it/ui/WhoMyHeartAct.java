/*
 * A daily recommendation screen where the user swipes cards of recommended users left or right,
 * then greets the liked ones in one request and moves on. onCreate loads the recommendation list
 * with request code 0 into recommendList, which backs the card adapter. Every swipe adds the card
 * to selectedList, with its selected flag recording the direction. When the cards run out or back
 * is pressed, sendSayHello posts the liked uids with request code 1. The reply, or an empty
 * selection, leads to navigateNext, which opens the next screen based on the type extra and
 * finishes this activity.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.RecommendListAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.FlingListener;
import com.midalio.android.fate_it.ui.custom.SwipeFlingAdapterView;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhoMyHeartAct extends BaseActivity implements FlingListener,RequestListener{
	private int userType=0;
	private SwipeFlingAdapterView cardView;
	private Button likeButton;
	private Button dislikeButton;
	private LinearLayout tipLayout;
	private LinearLayout buttonLayout;
	private RecommendListAdapter cardAdapter;
	private int cardWidth;
	private int screenHeight;
	/**
	 * recommendList backs the card adapter, while selectedList collects every swiped card, liked
	 * or not.
	 */
	private List<RecommendInfo> recommendList,selectedList;
	
	private RequestBuilder loadDialog,sayhiDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.who_my_heart_act);
		// initWindow measures the screen, and initData then needs those numbers to size the cards.
		initWindow();
		initData();
		initViews();
		bindListeners();
	}

	/**
	 * type is the request code set on the builder: 0 is the recommendation list and 1 the greeting
	 * reply. Parse failures are only logged, so the screen stays as it is.
	 */
	private void loadDataByType(int type,String data){
		ResponseParser parser=new ResponseParser();
		try {
			switch (type) {
			case 0:
				refreshCards(parser.parseRecommendUsers(data));
				break;
			case 1:
				handleResult(parser.parseRespCodeResult(data));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleResult(ApiResponse response){
		// navigateNext runs whatever the status, so the user also leaves the screen when the
		// greeting reply is not a success.
		if(null!=response && "success".equals(response.getStatus())){
			onCardsEmpty();
		}
		navigateNext();
	}
	
	private void refreshCards(List<RecommendInfo> list){
		// A null parse result leaves the current cards in place. Otherwise the list is refilled in
		// place, because the adapter holds this object.
		if(null!=list){
			recommendList.clear();
			recommendList.addAll(list);
			cardAdapter.notifyDataSetChanged();
		}
	}
	
	private void initWindow() {
		initWindowViews();
		this.setTitle("每日推荐");
		setTitleTextSize(20);
		setLeftButtonVisible(true);
		DisplayMetrics metrics=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		cardWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;
	}
	
	private void initData(){
		userType=getIntent().getIntExtra("type", 0);
		recommendList=new ArrayList<RecommendInfo>();
		selectedList=new ArrayList<RecommendInfo>();
		// The card size is worked out from the height left after 445 px. For example, on a
		// 1080x1920 screen the height becomes 1475, which is not below 1080, so cards are
		// 1080-240=840 wide. On a 720x1000 screen the height becomes 555, which is below 720, so
		// cards are 555 wide.
		screenHeight=screenHeight-445;
		if(screenHeight<cardWidth){
			cardWidth=screenHeight;
		}else{
			cardWidth=cardWidth-240;
		}
		cardAdapter=new RecommendListAdapter(this, recommendList, cardWidth);
		AppCtx.putString("recommendDate", TimeUtil.getDateString());
		loadRecommend();
	}
	
	private void initViews(){
		cardView=(SwipeFlingAdapterView) findViewById(R.id.flingContainer);
		cardView.setAdapter(cardAdapter);
		dislikeButton=(Button) findViewById(R.id.dislikeButton);
		likeButton=(Button) findViewById(R.id.likeButton);
		buttonLayout=(LinearLayout) findViewById(R.id.core_tab_layout);
		tipLayout = (LinearLayout) findViewById(R.id.recommend_tip_layout);
		// The tip shows only while the setting is true, and showing it turns the setting off, so
		// it appears once.
		if(AppCtx.getBooleanSetting("isShowRecommendPro")){
			AppCtx.putBoolean("isShowRecommendPro", false);
			tipLayout.setVisibility(View.VISIBLE);
		}else{
			tipLayout.setVisibility(View.GONE);
		}
	}
	
	private void bindListeners(){
		cardView.setFlingListener(this);
		dislikeButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
	}
	
	private void loadRecommend(){
		if(loadDialog==null){
			loadDialog=RequestBuilder.create(this).setUrl(
					FateApiClient.getInstance().sayHiUserUrl)
					.setSilent(false)
					.setShowDialog(true)
					.setTitle("正在加载每日推荐...")
					.setRequestCode(0)
					.setRequestType(0)
					.setCallback(this);
		}
		Map<String,String> params=new HashMap<String, String>();
		// Needs UserManager to hold a profile, because its gender is read directly and sent as the
		// filter.
		params.put("gender", UserManager.getInstance().getProfile().getGender() + "");
		loadDialog.setQueryParams(params).execute();
	}
	
	private void sendSayHello(){
		Map<String, String> params=new HashMap<String, String>();
		StringBuilder sb=new StringBuilder("");
		// Cards swiped left have selected false and are skipped. Liked uids are joined with a
		// trailing bar: for example, uids 12 and 34 give "12|34|".
		for(RecommendInfo info:selectedList){
			if(info.isSelected()){
				sb.append(info.getUid()).append("|");
			}
		}
		// With nothing liked, no request is sent and the user moves on at once.
		if("".equals(sb.toString())){
			navigateNext();
		}else{
			params.put("to_uid", sb.toString());
			// Built on first use with request code 1, which routes its reply to handleResult.
			if(sayhiDialog==null){
				sayhiDialog=RequestBuilder.create(this)
						.setUrl(FateApiClient.getInstance().sayHelloUrl)
						.setSilent(false)
						.setPostParams(params)
						.setShowDialog(true)
						.setTitle("请稍候...")
						.setRequestCode(1)
						.setRequestType(1)
						.setCallback(this);
			}
			sayhiDialog.setPostParams(params).execute();
		}
		
	}
	
	private void onCardsEmpty(){
		
	}
	
	private void navigateNext(){
		Intent intent;
		// Type 0, which is also the default when no extra is given, goes to the main screen. Any
		// other value goes to the avatar upload step, which is passed type 0.
		if(userType==0){
			intent=new Intent(this, AAMainAct.class);
		}else{
			intent=new Intent(this,UserRegHeadUploadAct.class);
			intent.putExtra("type", 0);
		}
		startActivity(intent);
		finish();
	}
	
	@Override
	public void removeTopCard() {
		// The guard makes a removal on an empty list a no-op.
		if(recommendList.size()>0){
			recommendList.remove(0);
			cardAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCardScrolled(float progress) {
		View view=cardView.getSelectedView();
		if(view!=null){
			// Progress is scaled by 100, so an indicator appears beyond 0.7 in either direction.
			// For example, -0.8 shows the left indicator and hides the right one, and values from
			// -0.7 to 0.7 hide both.
			if(progress*100.0f<-70.0f){
				view.findViewById(R.id.item_swipe_left_indicator).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.item_swipe_left_indicator).setVisibility(View.INVISIBLE);
			}
			if(progress*100.0f>70.0f){
				view.findViewById(R.id.item_swipe_right_indicator).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.item_swipe_right_indicator).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onAdapterEmpty(int itemsInAdapter) {
		// Greeting starts only once every card is gone and at least one was swiped. An empty first
		// load with no swipes sends nothing and keeps the user here.
		if(recommendList.size()==0 && selectedList.size()!=0){
			sendSayHello();
		}
	}

	@Override
	public void onSuccess(RequestResult result) {
		if(result instanceof SuccessResult){
			SuccessResult success=(SuccessResult)result;
			loadDataByType(success.getRequestCode(), success.getResponse());
		}
	}

	@Override
	public void onFailure(RequestResult result, Exception e) {
		// Only a failure that carries a SuccessResult moves the user on; any other failure leaves
		// this screen open.
		if(result instanceof SuccessResult){
			navigateNext();
		}
	}

	@Override
	public void onCardLeft(Object dataObject) {
		// Both swipe directions record the card; only the selected flag tells sendSayHello which
		// cards to greet.
		RecommendInfo info=(RecommendInfo)dataObject;
		info.setSelected(false);
		selectedList.add(info);
	}

	@Override
	public void onCardRight(Object dataObject) {
		RecommendInfo info=(RecommendInfo)dataObject;
		info.setSelected(true);
		selectedList.add(info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dislikeButton:
			// Both buttons do nothing once no cards are left.
			if(recommendList.size()!=0)
				cardView.getTopCardListener().swipeLeft();
			break;
		case R.id.likeButton:
			if(recommendList.size()!=0)
				cardView.getTopCardListener().swipeRight();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back sends greetings for the liked cards, or with none moves straight on. The default
		// back behaviour is never called.
		sendSayHello();
	}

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
