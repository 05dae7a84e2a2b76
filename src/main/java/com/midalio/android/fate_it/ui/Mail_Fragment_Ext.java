/*
 * Shows the mail tab as one list: a fixed block of menu rows followed by conversation rows from
 * mailItems, both fed to one MailListAdapter. The menu block has three rows when the profile
 * gender is 1 and four otherwise; the extra row is a mail row at index 1, which shifts the likes
 * and visits rows down by one. Every list position is therefore shifted by menuItems.size() before
 * mailItems is indexed, and each counter's row index depends on gender. Deletions go to the local
 * UserDao, to MailListController and to a remote request. Edit mode swaps in a bottom bar with
 * select-all, delete and report actions and hides the host activity's bottom bar.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lflibrary.android.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.MailListAdapter;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.SystemMessage;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.dialog.WarningDlg;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.swipemenu.SwipeListListener;
import com.midalio.android.fate_it.swipemenu.SwipeListView;
import com.midalio.android.fate_it.swipemenu.SwipeMenu;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红娘消息扩展栏Fragment
 */
public class Mail_Fragment_Ext extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeListListener,
		RefreshListener {

	SwipeListView listView;

	private TextView selectAllView;
	private TextView editView;
	private LinearLayout bottomBar;
	private Button deleteButton;
	private Button reportButton;

	/**
	 * SystemMessage header rows, built once in initMenuData; they occupy list positions 0 to
	 * size-1.
	 */
	private List menuItems;
	/**
	 * Conversation rows shown after the header rows; the adapter holds this same list object, so
	 * it is changed in place.
	 */
	private List mailItems;
	/**
	 * Conversations ticked in edit mode; it is emptied whenever edit mode is cancelled or a delete
	 * finishes.
	 */
	private List selectedItems;

	private MailListAdapter mailAdapter;
	/**
	 * Created on the first delete and reused for every later request.
	 */
	private RequestBuilder httpRequest;

	/**
	 * Anonymous matchmaker identity, persisted in AppCtx so it stays the same across screens.
	 */
	private String nickname, avatarUrl;
	private boolean editing = false;

	/**
	 * initListView builds the adapter from menuItems and mailItems, so initMenuData must have run
	 * before this.
	 */
	private void initViews(View view) {
		listView = (SwipeListView) view.findViewById(R.id.swipe_list_view);
		selectAllView = (TextView) view.findViewById(R.id.select_all_view);
		editView = (TextView) view.findViewById(R.id.edit_view);
		bottomBar = (LinearLayout) view.findViewById(R.id.bottom_bar);
		deleteButton = (Button) view.findViewById(R.id.btn_delete);
		reportButton = (Button) view.findViewById(R.id.btn_report);

		initListView();

	}

	/**
	 * Does nothing for null or empty input; otherwise joins the ids with commas, for example ("7",
	 * "9") becomes "7,9", and posts them as to_uid in a single request.
	 */
	private void deleteUserRelations(String... to_uid) {
		if (to_uid == null || to_uid.length <= 0)
			return;
		if (httpRequest == null) {
			httpRequest = RequestBuilder
					.create(getActivity())
					.setSilent(false)
					.setUrl("http://service.lovematch.example/user/delUserRelation")
					.setRequestType(1)
					.setShowDialog(false);
		}
		boolean needSeperator = false;
		StringBuilder uidBuilder = new StringBuilder();
		for (int i = 0; i < to_uid.length; i++) {
			if (needSeperator)
				uidBuilder.append(",");
			uidBuilder.append(to_uid[i]);
			needSeperator = true;
		}
		Map<String, String> obj = new HashMap<String, String>();
		obj.put("to_uid", uidBuilder.toString());
		httpRequest.setPostParams(obj).execute();
	}

	/**
	 * Creates one SystemMessage per title from the gender-specific string arrays. The icons array
	 * must be at least as long as the titles array: three entries for gender 1 and four otherwise.
	 */
	private void initMenuData() {

		FateApiClient.getInstance().recordAction(getActivity(), 15);

		menuItems = new ArrayList();

		String[] titles, details;
		int[] icons;
		if (UserManager.getInstance().getProfile().getGender() == 1) {
			titles = getResources().getStringArray(R.array.women_menu_titles);
			details = getResources().getStringArray(R.array.women_menu_details);

			icons = new int[] { R.drawable.system_icon,
					R.drawable.new_likes_women, R.drawable.check_women };
		} else {
			titles = getResources().getStringArray(R.array.men_menu_titles);
			details = getResources().getStringArray(R.array.men_menu_details);

			icons = new int[] { R.drawable.system_icon,
					R.drawable.new_message_man, R.drawable.new_likes_women,
					R.drawable.check_women };

		}

		for (int i = 0; i < titles.length; i++) {
			SystemMessage sm = new SystemMessage();
			sm.setTitle(titles[i]);
			sm.setDetail(details[i]);
			sm.setIconRes(icons[i]);
			menuItems.add(sm);
		}

		// Both lists start empty, so the adapter built afterwards can share them.
		mailItems = new ArrayList();
		selectedItems = new ArrayList();
	}

	private void initListView() {
		listView.setPullLoadEnable(false);
		listView.setMenuCreator(new MailSwipeMenuCreator(this));
		mailAdapter = new MailListAdapter(getActivity(), menuItems, mailItems);
		listView.setAdapter(mailAdapter);
	}

	private void setListeners() {
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setSwipeItemClickedListener(this);

		selectAllView.setOnClickListener(this);
		editView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
	}

	/**
	 * Reuses the stored identity and generates a new one only if the nickname or the avatar is
	 * missing. The nickname is then shown as the extra text of header row 0.
	 */
	private void loadAnonymousProfile() {
		nickname = AppCtx.getString2(AppCtx.KEY_MATCHMAKER_NICKNAME);
		avatarUrl = AppCtx.getString2(AppCtx.KEY_MATCHMAKER_AVATAR);
		if (nickname == null || avatarUrl == null) {
			generateAnonymousProfile();
		}

		SystemMessage message = (SystemMessage) menuItems.get(0);
		message.setExtra(nickname);
	}

	private void generateAnonymousProfile() {
		String[] names = getResources().getStringArray(R.array.mail_matchmaker_nickname);
		String[] avatars = getResources().getStringArray(
				R.array.mail_matchmaker_avatar_url);
		// Math.random()*10 truncates to 0 through 9, so both arrays need at least ten entries.
		// Using the same index for both keeps each name paired with its avatar.
		int i = (int) (Math.random() * 10);
		nickname = (String) names[i];
		avatarUrl = avatars[i];

		AppCtx.putString(AppCtx.KEY_MATCHMAKER_NICKNAME, nickname);
		AppCtx.putString(AppCtx.KEY_MATCHMAKER_AVATAR, avatarUrl);
	}

	/**
	 * 清空未接收的喜欢
	 */
	final void clearNewLikes() {
		String uid = AppCtx.getString2(AppCtx.KEY_UID);
		UserDao.getInstance().clearNewLikes(uid);
		// The likes row is index 1 for gender 1 and index 2 otherwise, the same mapping
		// setNewLikeCount uses.
		if (UserManager.getInstance().getProfile().getGender() == 1) {
			((SystemMessage) menuItems.get(1)).setCount(0);
		} else {
			((SystemMessage) menuItems.get(2)).setCount(0);
		}
		MailListController.getInstance(getActivity()).setPendingCount(0);
	}

	/**
	 * 清空访客记录
	 */
	final void clearNewVisits() {
		String uid = AppCtx.getString2(AppCtx.KEY_UID);
		UserDao.getInstance().clearNewVisits(uid);
		// The visits row is index 2 for gender 1 and index 3 otherwise, matching setNewVisitCount.
		if (UserManager.getInstance().getProfile().getGender() == 1) {
			((SystemMessage) menuItems.get(2)).setCount(0);
		} else {
			((SystemMessage) menuItems.get(3)).setCount(0);
		}
		MailListController.getInstance(getActivity()).setExtraCount(0);
	}

	/**
	 * 清空系统通知
	 */
	final void clearSystemMessages() {
		String uid = AppCtx.getString2(AppCtx.KEY_UID);
		// Updates the stored conversation whose other id is "-2", the id setMailList folds into
		// row 0, and then zeroes that row's count.
		UserDao.getInstance().updateLetter(uid, String.valueOf(-2), 0, -1, -1);
		((SystemMessage) menuItems.get(0)).setCount(0);
	}

	/**
	 * 清空未接收的邮件
	 */
	final void clearNewMail() {
		// Resets only the controller's letter count; no header row is touched here.
		MailListController.getInstance(getActivity()).setLetterCount(0);
	}

	@Override
	public void enterEditMode() {
		// Shows the edit bar and clears the select-all view's background; onEditModeExit restores
		// it.
		bottomBar.setVisibility(View.VISIBLE);
		editView.setText("\u53d6\u6d88");
		selectAllView.setText("\u5168\u9009");
		ViewUtils.setBackground(selectAllView, null);
		editing = true;
		((AAMainAct) getActivity()).setBottomVisibility(View.GONE);
	}

	/**
	 * Both counter setters redraw through notifyDataSetChanged, because the adapter reads counts
	 * straight from the shared SystemMessage objects.
	 */
	public void setNewLikeCount(int number) {
		if (UserManager.getInstance().getProfile().getGender() == 1) {
			((SystemMessage) menuItems.get(1)).setCount(number);
		} else {
			((SystemMessage) menuItems.get(2)).setCount(number);
		}

		mailAdapter.notifyDataSetChanged();
	}

	public void setNewVisitCount(int number) {
		if (UserManager.getInstance().getProfile().getGender() == 1) {
			((SystemMessage) menuItems.get(2)).setCount(number);
		} else {
			((SystemMessage) menuItems.get(3)).setCount(number);
		}

		mailAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles a swipe-menu action on a row. Header rows clear their counters. A conversation row
	 * is deleted locally, remotely and from the controller. Every case except an out-of-range
	 * return then reaches refreshUnreadCount.
	 */
	@Override
	public void onMenuItemClicked(int position, SwipeMenu menu, View view) {
		if (UserManager.getInstance().getProfile().getGender() == 1) {
			switch (position) {
			case 0:
				clearSystemMessages();
				break;
			case 1:
				clearNewLikes();
				break;
			case 2:
				clearNewVisits();
				break;
			default:
				// Example: with gender 1 there are three header rows, so position 4 maps to
				// mailItems index 1. An index outside mailItems returns early and skips the unread
				// refresh.
				position -= menuItems.size();
				if (position < 0 || position >= mailItems.size())
					return;

				Mail_Info mail = (Mail_Info) mailItems.get(position);
				String uid = AppCtx.getString2(AppCtx.KEY_UID);

				UserDao.getInstance().deleteConversation(uid, mail.getOtherId());
				deleteUserRelations(mail.getOtherId());
				MailListController.getInstance(getActivity()).removeMail(mail);
				break;
			}
		} else {
			switch (position) {
			case 0:
				clearSystemMessages();
				break;
			case 1:
				clearNewMail();
				break;
			case 2:
				clearNewLikes();
				break;
			case 3:
				clearNewVisits();
				break;
			default:
				position -= menuItems.size();
				if (position < 0 || position >= mailItems.size())
					return;

				Mail_Info mail = (Mail_Info) mailItems.get(position);
				String uid = AppCtx.getString2(AppCtx.KEY_UID);

				UserDao.getInstance().deleteConversation(uid, mail.getOtherId());
				deleteUserRelations(mail.getOtherId());
				MailListController.getInstance(getActivity()).removeMail(mail);
				break;
			}
		}

		MailListController.getInstance(getActivity()).refreshUnreadCount();
	}

	@Override
	public void onItemSelected(int position, boolean isChecked) {
		// Applies the same header offset as the other handlers. The delete button is enabled only
		// while at least one conversation is selected.
		position -= menuItems.size();
		if (position < 0 || position >= mailItems.size())
			return;
		Mail_Info mailInfo = (Mail_Info) mailItems.get(position);
		if (isChecked) {
			selectedItems.add(mailInfo);
		} else {
			selectedItems.remove(mailInfo);
		}

		deleteButton.setEnabled(selectedItems.size() > 0);
	}

	/**
	 * 打开聊天界面
	 * 
	 * @param context
	 * @param data
	 */
	public void openChat(Context context, Mail_Info data) {

		// Navigation is skipped for null data, an empty own id, or an other id that is empty, "-2"
		// or "-1". Any exception during navigation is swallowed.
		if (data == null)
			return;

		try {
			String ownId = data.getLoginId();
			if (TextUtils.isEmpty(ownId))
				return;

			String otherId = data.getOtherId();
			if (TextUtils.isEmpty(otherId) || "-2".equals(otherId)
					|| "-1".equals(otherId))
				return;
			ActivityNavigator.openMailChatBrief((Activity) context, ownId,
					otherId);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Rebuilds mailItems from a new conversation list. Entries with other id "-2" become the
	 * system row's unread count and are dropped from the visible list. Letter counts are summed
	 * over entries that have a mail id other than "0".
	 */
	public void setMailList(List mailList) {
		int num = 0;

		List temp = new ArrayList();
		temp.addAll(mailList);

		// The loop walks the original list and removes from the copy; removing from the list being
		// iterated would throw ConcurrentModificationException.
		for (Mail_Info mi : (List<Mail_Info>) mailList) {
			if ("-2".equals(mi.getOtherId())) {
				((SystemMessage) menuItems.get(0)).setCount(mi.getUnreadCount());
				temp.remove(mi);
			}

			// Example: entries with letter counts 2 and 3 and real mail ids give num = 5. An entry
			// with mail id "0" or null adds nothing.
			if(mi.getLetterCount()>0 && !"0".equals(mi.getMailId())&& mi.getMailId()!=null) {
				num += mi.getLetterCount();
			}
		}
		

		// Only gender 2 writes the sum into row 1, the mail row of the four-row menu.
		if (UserManager.getInstance().getProfile().getGender() == 2) {
			((SystemMessage) menuItems.get(1)).setCount(num);
		}

		// The list is cleared and refilled in place because the adapter holds this same object.
		mailItems.clear();
		mailItems.addAll(temp);
		
		
		mailAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Asks the controller to refresh and stops the list's refresh indicator whatever value is
		// returned.
		if (!MailListController.getInstance(getActivity()).refresh())
			stopRefresh();
		else
			stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * @stopRefresh: stop the refresh progress after finishes
	 */
	public void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public boolean cancelEditing() {
		// Returns true only when edit mode was active, after dropping the selection and leaving
		// edit mode.
		boolean needCancel = false;
		if (editing) {
			selectedItems.clear();
			deleteButton.setEnabled(false);
			listView.exitEditMode();
			needCancel = true;
		}

		return needCancel;
	}

	@Override
	public void onEditModeExit() {
		// Restores the labels and the select-all icon that enterEditMode replaced, then shows the
		// host activity's bottom bar again.
		bottomBar.setVisibility(View.GONE);
		editView.setText("\u7f16\u8f91");
		selectAllView.setText("");
		selectAllView.setBackgroundResource(com.midalio.android.fate_it.R.drawable.ic_edit_all);
		editing = false;
		((AAMainAct) getActivity()).setBottomVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 204 triggers a redraw; other results are ignored.
		switch (resultCode) {
		case 204:
			mailAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_view:		
			// In edit mode this selects every conversation; outside edit mode the same view opens
			// PrivilegeAct.
			if(editing) {
				deleteButton.setEnabled(true);
				selectedItems.clear();
				selectedItems.addAll(mailItems);
				listView.selectAll();
			} else { //show privilege
				Intent intent = new Intent(getActivity(), PrivilegeAct.class);
				startActivity(intent);
			}
			break;
		case R.id.edit_view:
			if (!editing) {
				// Edit mode starts only when there is at least one conversation; otherwise a toast
				// is shown.
				if (mailItems.size() != 0) {
					listView.startEditMode();
				} else {
					ToastUtil.showToast(getActivity(), "\u6ca1\u6709\u53ef\u7f16\u8f91\u9009\u9879");
				}

			} else {
				selectedItems.clear();
				deleteButton.setEnabled(false);
				listView.exitEditMode();
			}
			break;
		// Each selected conversation is deleted from UserDao, removed from mailItems and the
		// controller, and its other id is collected for one combined remote request.
		case R.id.btn_delete:
			if (selectedItems != null && selectedItems.size() > 0) {
				String[] ids = new String[selectedItems.size()];
				for (int i = 0; i < selectedItems.size(); i++) {
					Mail_Info mail_Info = (Mail_Info) selectedItems.get(i);

					String uid = AppCtx.getString2(AppCtx.KEY_UID);
					UserDao.getInstance().deleteConversation(uid, mail_Info.getOtherId());
					ids[i] = mail_Info.getOtherId();

					mailItems.remove(mail_Info);
					MailListController.getInstance(getActivity()).removeMail(
							mail_Info);
				}

				selectedItems.clear();
				// Leaves edit mode once no conversation rows remain.
				if (mailItems.size() == 0)
					listView.exitEditMode();
				deleteUserRelations(ids);
				// re-acquire un-read mail count
				MailListController.getInstance(getActivity()).refreshUnreadCount();
			} else {
				ToastUtil.showToast(getActivity(), "\u8bf7\u9009\u62e9\u4f60\u8981\u5220\u9664\u7684\u7528\u6237");
			}

			// The button is disabled in both branches, because the selection is now empty.
			deleteButton.setEnabled(false);
			break;

		case R.id.btn_report:
			WarningDlg warningDlg = new WarningDlg(getActivity());
			// The confirm listener receives both this fragment and the dialog it belongs to.
			warningDlg.setConfirmListener(new ReportConfirmListener(this, warningDlg));
			warningDlg.show();
			
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: the menu data must exist before the anonymous profile writes into row
		// 0, and the views must exist before listeners are attached.
		View view = inflater.inflate(R.layout.mail_fragment_layout_ext, null);
		initMenuData();
		loadAnonymousProfile();
		initViews(view);
		setListeners();

		MailListController.getInstance(getActivity()).queryLetterList();
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Header views are subtracted first. Positions past the fixed menu cases fall to
		// openMailItem, which also subtracts menuItems.size().
		position -= listView.getHeaderViewsCount();
		if (UserManager.getInstance().getProfile().getGender() == 1) {
			switch (position) {
			case 0:
				// open system notification view
				openMailItem(position, -2);
				clearSystemMessages();
				MailListController.getInstance(getActivity()).refreshUnreadCount();
				break;
			case 1:
				// open visitor view
				ActivityNavigator.openNearVisitor(getActivity());
				break;
			case 2:
				// open my concern view
				ActivityNavigator.openMyConcern(getActivity(), 0);
				break;
			default:
				openMailItem(position, 0);
				break;

			}
		} else {
			switch (position) {
			case 0:
				// open system notification view
				openMailItem(position, -2);
				clearSystemMessages();
				MailListController.getInstance(getActivity()).refreshUnreadCount();
				break;
			case 1:
			    // 打开收到的邮件界面
                MailListController.getInstance(getActivity()).refreshUnreadCount();
                // Opens PowerNoticeAct for a result under request code 1032 and logs the code10002
                // analytics event.
                startActivityForResult(new Intent(getActivity(), PowerNoticeAct.class), 1032);
                MobclickAgent.onEvent(getActivity(), FateApiClient.getInstance().code10002);
				break;

			case 2:
				// open visitor view
				ActivityNavigator.openNearVisitor(getActivity());
				break;
			case 3:
				// open my concern view
				ActivityNavigator.openMyConcern(getActivity(), 0);
				break;
			default:
				openMailItem(position, 0);
				break;

			}
		}
	}

	/**
	 * Does nothing without a profile. Type -2 opens the matchmaker chat using the anonymous
	 * nickname and avatar. Any other type maps the list position to a conversation and opens it,
	 * unless either uid is empty or "0".
	 */
	private void openMailItem(int position, int systemType) {
		if (UserManager.getInstance().getProfile() == null) {
			return;
		}

		// Built by string concatenation, so it is never null; a uid of 0 becomes "0" and is
		// rejected below.
		String ownUid = "" + UserManager.getInstance().getProfile().getUid();

		if (systemType == -2) {
			int loadType = 1;
			String mailIds = "";
			int fromUid = systemType;
			String mailName = nickname;
			int isOnline = 2;
			int isVip = 1;
			String mailAvatar = avatarUrl;

			ActivityNavigator.openMailChatFull(getActivity(), ownUid,
					"-2", mailAvatar, loadType, mailName,
					isOnline, isVip, mailIds, fromUid,
					0, 0);

		} else {
			position = position - menuItems.size();
			if (position < 0 || position >= mailItems.size())
				return;

			Mail_Info mail = (Mail_Info) mailItems.get(position);

			String id = mail.getOtherId();
			if ((ownUid == null) || ("".equals(ownUid))
					|| ("0".equals(ownUid)) || (id == null)
					|| ("".equals(id)) || ("0".equals(id)))
				return;

			ActivityNavigator.openMailChat(getActivity(), ownUid, mail);
		}
	}
}
