/*
 * Lists conversations with a nonzero remark, read from the local database, and opens a chat when a
 * user whose gender is not 1 taps one. initNoticeList registers messageListener with UserDao,
 * binds the XListView through noticeAdapter to notices and issues query kind 2 built by
 * buildNoticeQuery. Results come back through messageListener and refreshHandler. Returning from
 * another screen with result 202 or 203 reruns the query, and the back key asks MailListController
 * to requery the letter list. The listener is removed in onDestroy.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.MailListAdapter2;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.db.ApiCallback;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.MailListController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class PowerNoticeAct extends BaseActivity implements AdapterView.OnItemClickListener {
	XListView noticeList;
	MailListAdapter2 noticeAdapter;
	/**
	 * Shared with noticeAdapter, so it is changed in place; requestCustomTitle sorts it there.
	 */
	List notices = new ArrayList();
	private TextView emptyText;
	LinearLayout listContainer;
	
	/**
	 * 初始化助力消息列表控件
	 */
	private void initNoticeList() {
		// messageListener is a field initializer, so it is already set when it is registered here,
		// before the query whose results it receives. It is removed in onDestroy.
		UserDao.getInstance().addListener(messageListener);
		
		noticeList = (XListView) findViewById(R.id.notice_list);
		emptyText = (TextView) findViewById(R.id.empty_tips);
		listContainer = (LinearLayout) findViewById(R.id.single_list_container);

		emptyText.setText("没有助力消息！");
		noticeAdapter = new MailListAdapter2(this, notices);
		noticeList.setAdapter(noticeAdapter);
		// A logged-in profile is required here, because getProfile is dereferenced with no null
		// check.
		String letterKey = "" + UserManager.getInstance().getProfile().getUid();
		String sql = buildNoticeQuery(letterKey);
		UserDao.getInstance().query(sql, 2);

		noticeList.setPullRefreshEnable(false);
		noticeList.setOnItemClickListener(this);
	}
	
	public String buildNoticeQuery(String letterKey) {
		// The two branches differ only in the remark filter: gender 1 keeps remark > 0, while
		// others keep any nonzero remark, negatives included. Each letter_list row for the login
		// is joined to the other user's profile and then to one message row per other_id whose
		// content_id is not empty, taken with max(time). The conversation with otherid '-2' is
		// dropped.
		if (UserManager.getInstance().getProfile().getGender() == 1) {//男士
			return "SELECT login_id,otherid,unread_num,days_chat,remark,cuid,nickname,avatar,avatar_status,gender,isOnline,is_vip,ismonthmail,sign,kf_id,content,time,msg_type,status,content_id, age, height," +
				" city, distance from (SELECT A1.login_id,A1.otherid,A1.unread_num,A1.days_chat,A1.remark,B1.cuid,B1.nickname,B1.avatar,B1.avatar_status,B1.gender,B1.isOnline,B1.is_vip,B1.ismonthmail,B1.sign,B1.kf_id," +
				"B1.age,B1.height,B1.province + B1.city as city ,B1.distance FROM letter_list AS A1 LEFT JOIN userprofile As B1 ON B1.uid=A1.otherid WHERE A1.login_id='"+letterKey+"' and remark > 0) AS C1 LEFT JOIN (select other_id,content,msg_type,status,content_id,max(time) time from message_list WHERE content_id <> '' and login_id='"+letterKey+"' group by other_id) AS D1 ON C1.otherid=D1.other_id where otherid <> '-2'";
		}else {//女士
			return "SELECT login_id,otherid,unread_num,days_chat,remark,cuid,nickname,avatar,avatar_status,gender,isOnline,is_vip,ismonthmail,sign,kf_id,content,time,msg_type,status,content_id, age, height," +
				" city, distance from (SELECT A1.login_id,A1.otherid,A1.unread_num,A1.days_chat,A1.remark,B1.cuid,B1.nickname,B1.avatar,B1.avatar_status,B1.gender,B1.isOnline,B1.is_vip,B1.ismonthmail,B1.sign,B1.kf_id," +
				"B1.age,B1.height,B1.province + B1.city as city ,B1.distance FROM letter_list AS A1 LEFT JOIN userprofile As B1 ON B1.uid=A1.otherid WHERE A1.login_id='"+letterKey+"' and remark <> 0) AS C1 LEFT JOIN (select other_id,content,msg_type,status,content_id,max(time) time from message_list WHERE content_id <> '' and login_id='"+letterKey+"' group by other_id) AS D1 ON C1.otherid=D1.other_id where otherid <> '-2'";
		}
	}
	
	@SuppressWarnings("unchecked")
	public void requestCustomTitle() {

		// Sorts notices with MailInfoComparator only when there is more than one item; the adapter
		// is not notified here.
		if (notices.size() >= 2) {
			Collections.sort(notices, new MailInfoComparator(this));
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Results 202 and 203 both rerun the query. The key here comes from KEY_UID instead of the
		// login user's getUid.
		case 202:
		case 203:
			UserDao.getInstance().query(buildNoticeQuery(AppCtx.getString2(AppCtx.KEY_UID)), 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The same instance must be passed to addListener and removeListener.
	 */
	private ApiCallback messageListener = new PowerNoticeMessageListener(this);
	
	Handler refreshHandler = new PowerNoticeHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_powernotice);
		setupToolbar();
		initNoticeList();
	}
	
	private void setupToolbar() {
		initWindowViews();
		setTitle("助力消息");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.back_arrow_selector);
		setLeftClickListener(new PowerNoticeBackListener(PowerNoticeAct.this));
	}
	
	@Override
	public void onBackPressed() {
		// The letter list is requeried before the default back handling finishes the screen.
		MailListController.getInstance(this).queryLetterList();
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so that no query results reach a destroyed activity.
		UserDao.getInstance().removeListener(messageListener);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.notice_list:
			int gender = UserManager.getInstance().getProfile().getGender();
			// Taps from gender 1 users are ignored.
			if(gender == 1){
				return;
			}
			Mail_Info item = (Mail_Info)parent.getAdapter().getItem(position);
			
			UserInfo user = UserManager.getInstance().getProfile();
			if (user == null || item == null) {
				return;
			}
			String loginId = "" + user.getUid();
			String otherId = item.getOtherId();
			
			// An empty or "0" id on either side blocks navigation, as does a missing profile or
			// item above.
			if ("".equals(loginId) || "0".equals(loginId) || otherId == null || "".equals(otherId) || "0".equals(otherId)) {
				return;
			}
			// The chat opens for the tapped Mail_Info under the current login id.
			ActivityNavigator.openMailChat(this, loginId,  item);
			break;
		}
	}
}
