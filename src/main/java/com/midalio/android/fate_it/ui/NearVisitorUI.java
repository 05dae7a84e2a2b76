/*
 * Shows in a grid the users who visited the signed-in user during the last seven days, with a
 * greeting and a status line. onCreate builds the views, registers visitorListener with UserDao,
 * binds the adapter to the shared visitors list, resets the mail list's pending count and queries
 * UserDao for the last seven days of visits; requestCustomTitle repeats that local query.
 * loadWebData fetches the list from the server, and onSuccess saves up to 30 of those visits
 * locally, queues each visitor's uid on tracker, replaces the grid contents and rewrites the
 * status text. finish clears new-visit markers and onDestroy unregisters the listener.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.RecommendPhotoAdapter;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.db.ApiCallback;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ResponseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.utils.AppLogger;
import com.midalio.android.fate_it.utils.DoneListener;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.ProfileFetchQueue;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearVisitorUI extends BaseActivity implements TaskListener, DoneListener {

	private ResponseTask loadTask;

	List visitors;
	RecommendPhotoAdapter visitorAdapter;
	private Button actionButton;
	private GridView gridView;
	private TextView statusText;
	private TextView greetingText;

	Context context;
	boolean loaded = false;
	/**
	 * Stays -1 until recordVisits runs, then holds how many visits were saved, capped at 30.
	 */
	int visitorCount = -1;
	boolean pending = false;
	ProfileFetchQueue tracker = new ProfileFetchQueue();

	ApiCallback visitorListener = new VisitorMessageCallback(this);
	Handler handler = new VisitorHandler(this);

	/**
	 * Saves the visit under the signed-in user's uid, then queues the visitor's uid on tracker,
	 * whose listener this activity becomes in initAdapter.
	 */
	private void recordVisit(int userId, long time){
		String fromUid = "" + UserManager.getInstance().getProfile().getUid();
		UserDao.getInstance().saveVisit(fromUid, userId, 0, time);
		this.tracker.addAndProcess(this.context, "" + userId);
	}

	private void log(String string){
		AppLogger.logError("NearVisitor", string);
	}

	private void recordVisits(List visitors){
		if (visitors != null){
			int size = visitors.size();
			// Only the first 30 visits are saved and queued, but the grid still shows them all, so
			// 45 visitors give a visitorCount of 30 and 45 cells.
			if (size > 30){
				size = 30;
			}
			this.visitorCount = size;
			for (int i = 0; i < size; i++){
				RecommendInfo info = (RecommendInfo)visitors.get(i);
				this.recordVisit(info.getUid(), info.getVisitTime());
			}
		}
	}


	private void initViews(){
		UserDao.getInstance().addListener(visitorListener);
		gridView = (GridView)this.findViewById(R.id.gridview);
		this.greetingText = (TextView)this.findViewById(R.id.greetingText);
		this.statusText = (TextView)this.findViewById(R.id.statusText);
		gridView.setSelector(new ColorDrawable(0));
		actionButton = (Button)this.findViewById(R.id.actionButton);
		this.greetingText.setText("");
		this.statusText.setText("来访列表加载中...");
		// The share button is hidden for profiles with gender 2, VIP or monthly status; every
		// other profile gets a ShareClickListener.
		if (UserManager.getInstance().getProfile().getGender() == 2
				|| UserManager.getInstance().getProfile().isVip()
				|| UserManager.getInstance().getProfile().isMonthly()){
			actionButton.setVisibility(View.GONE);
		} else {
			actionButton.setOnClickListener(new ShareClickListener(this));
		}
	}

	/**
	 * Rebuilds the status line from the visitors list. In the text, the "7" sits at index 2 and
	 * the count starts at index 5, after five leading characters. The blue span therefore covers
	 * [2,3), and the red span covers as many characters as the count has digits: 45 visitors give
	 * a red span of [5,7). Counts above 999 have only their first three digits colored.
	 */
	final void updateStatus(){
		// Overwritten by both branches below.
		this.statusText.setText("最近7天没有用户来访。");
		int count = this.visitors.size();
		if (count > 0){
			// number of digits in the count
			int spanCount = 1;
			if (count > 9){
				spanCount = 2;
			}
			if (count > 99){
				spanCount = 3;
			}
			String text = "最近7天有" + count + "个用户来看过你.";
			SpannableStringBuilder ssBuilder =new SpannableStringBuilder(text);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					Color.BLUE);
		    ssBuilder.setSpan(colorSpan, 2, 3,
		                   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			colorSpan = new ForegroundColorSpan(
					Color.RED);
		    ssBuilder.setSpan(colorSpan, 5, 5 + spanCount,
		                   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    this.statusText.setText(ssBuilder);

		} else {
			this.statusText.setText("最近7天没有用户来访。");
		}
	}

	private void initAdapter(){
		visitors = new ArrayList();
		visitorAdapter = new RecommendPhotoAdapter(context, visitors);
		gridView.setAdapter(visitorAdapter);
		String text = "Hi," + UserManager.getInstance().getProfile().getNickname();
		this.greetingText.setText(text);
		this.tracker.setListener(this);

	}

	final void loadWebData(){
		this.log("getWebData");
		loadTask = new ResponseTask(context, buildWebUrl(), 0);
		loadTask.setListener(this);
		loadTask.execute();
	}

	final void loadLocalData(){
		this.log("getLocalVisitorData");
		String uid = "" + UserManager.getInstance().getProfile().getUid();
		// TimeUtil.addDays(-7) sets the lower bound of the query to seven days back; the call
		// returns nothing for this method to read.
		UserDao.getInstance().loadVisitorsSince(uid, TimeUtil.addDays(-7));
	}

	private void initEmpty(){

	}

	private void initTitleBar(){
		this.initWindowViews();
		this.setTitle("最近来访");
		this.setTitleTextSize(20);
		this.setLeftButtonBackground(R.drawable.icon_back_sel);
		this.setLeftClickListener(new VisitorCloseClickListener(this));
	}

	private String buildWebUrl(){
		Map params = new HashMap();
		String ts = TimeUtil.currentTimestampString();
		params.put("ts", ts);

		String sign = RequestSigner.buildSignature(params, null);
		String requestUrl = FateApiClient.getInstance().viewMeListUrl;
		String param = "ts=" + ts + "&hash=" + sign;
		requestUrl = requestUrl + "?" + param;
		return requestUrl;
	}

	@Override
	public void requestCustomTitle() {
		this.loadLocalData();
	}

	@Override
	public void onSuccess(BaseTask task) {
		ResponseTask thisTask = (ResponseTask)task;
		String response = thisTask.notifySuccess();
		// Responses of five characters or fewer count as having no recent visitors.
		if (response.length() > 5){
			ResponseParser parser = new ResponseParser();
			try{
				List newVisitors = parser.parseVisitRecords(response);
				// An empty parsed list leaves the grid unchanged, and updateStatus then describes
				// the visitors already shown; visits are recorded before the list is replaced.
				if (newVisitors.size() != 0){
					recordVisits(newVisitors);
					visitors.clear();
					visitors.addAll(newVisitors);
					visitorAdapter.notifyDataSetChanged();
				}
				updateStatus();
			}catch (Exception e){
				this.log("parseVisitRecords failed: " + e);
				this.statusText.setText("加载来访人失败，请稍后重试。");

			}
		} else {
			this.statusText.setText("您当前没有最近访客。");
		}
		// Result 1 is set after any successful response, including one whose parsing fails, but
		// onFailure never sets it.
		this.setResult(1);
	}

	@Override
	public void onFailure(BaseTask task, Exception error) {
		this.statusText.setText("加载来访人失败，请稍后重试。");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.context = this;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.near_ui);
		this.initTitleBar();
		this.initViews();
		this.initAdapter();
		this.initEmpty();
		MailListController.getInstance(context).setPendingCount(0);
		FateApiClient.getInstance().recordAction(context, 21);
		// Runs after initViews has registered visitorListener and initAdapter has bound the grid
		// and tracker listener.
		this.loadLocalData();
	}

	@Override
	public void finish() {
		// Clears the new-visit markers each time finish is called, before the activity actually
		// finishes.
		UserDao.getInstance().clearNewVisits("" + UserManager.getInstance().getProfile().getUid());
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with addListener in initViews, so UserDao no longer holds this activity's listener
		// once it is destroyed.
		UserDao.getInstance().removeListener(visitorListener);
		super.onDestroy();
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
