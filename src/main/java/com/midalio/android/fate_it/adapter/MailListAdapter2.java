/*
 * Binds a list of Mail_Info rows to list items and drives the assist flow started from them.
 * getView picks one of two row layouts, depending on whether the current profile's gender is 1.
 * With that layout, each row gets help and ignore listeners bound to its mail. The small listener
 * classes in this package read and write this adapter's package-private fields: mailList, context,
 * the chosen question and the assistant's name and id. The help listener fills the assistant
 * fields, showHelpDialog resets the choice, the option listeners change it, and sendAnswerMessage
 * reads all of them to build and send the chat message.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.AppLogger;
import com.midalio.android.fate_it.utils.ProfileFetchQueue;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listadapter for displaying mail list.
 */
public class MailListAdapter2 extends BaseAdapter {
	/**
	 * A raw list whose items getView casts to Mail_Info; the help and ignore listeners remove
	 * items from it directly.
	 */
	List mailList;
	Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	// UIL可选项
	private DisplayImageOptions displayOptions;

	// 选中的问题，1 - 3
	int selectedOption = 1;
	// 助力操作对象昵称
	String selectedNick;
	// 助力操作对象ID
	String selectedId;
	// 助理昵称
	String assistantName;
	// 助理ID
	String assistantId;

	/**
	 * Read once, when the adapter is created. Because it never changes, every recycled row was
	 * inflated from the same layout that the current bind expects.
	 */
	private boolean showExtraActions = UserManager.getInstance().getProfile().getGender() == 1;

	public MailListAdapter2(Context context, List mailList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mailList = mailList;
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
	}

	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_user)
				.showImageForEmptyUri(R.drawable.logo_user)
				.showImageOnFail(R.drawable.logo_user)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Builds the assist message as JSON and sends it as a type-6 NetData from the logged-in user;
	 * AssistResultCallback reports the reply. The question text comes from selectedOption, with
	 * "###" and the assistant name appended, and assistantId goes under "bx". Both fields must be
	 * set beforehand, which HelpClickListener does.
	 */
	final void sendAnswerMessage(String targetId) {
		String fromId = AppCtx.getString2(AppCtx.KEY_UID);
		JSONObject pushContent = new JSONObject();
		String msgId = String.valueOf(ChatManager.getInstance().nextMessageId());
		long time = ChatManager.getInstance().getServerTime();

		try {
			pushContent.put("fid", fromId);
			JSONArray toIdsArray = new JSONArray();
			// The target goes into a one-element array under "tid" rather than as a plain string.
			toIdsArray.put(targetId);
			pushContent.put("mtp", 6);
			pushContent.put("tid", toIdsArray);
			pushContent.put("m", msgId);
			pushContent.put("bx", assistantId);
			// Only options 1 to 3 add an "mct" entry; any other value sends the message without
			// question text.
			switch (selectedOption) {
			case 1:
				pushContent.put("mct", "\u8bf7\u95ee\u4f60\u53eb\u4ec0\u4e48\u540d\u5b57\uff01###" + assistantName);
				break;
			case 2:
				pushContent.put("mct", "\u8bf7\u95ee\u4f60\u662f\u505a\u4ec0\u4e48\u5de5\u4f5c\u7684\uff01###" + assistantName);
				break;
			case 3:
				pushContent.put("mct", "\u8bf7\u95ee\u4f60\u559c\u6b22\u6bd4\u4f60\u5927\u7684\u7537\u751f\u5417\uff01###" + assistantName);
				break;
			default:
				break;
			}
			pushContent.put("d", time);
			pushContent.put("mv", 5);
			pushContent.put("w", 4);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		NetData request = new NetData(fromId, 6,
				pushContent.toString());
        AppLogger.logError("ddddddddddddddddddd", pushContent.toString() + ":::::6");
		ChatManager.getInstance().send(request, new AssistResultCallback(this));
	}

	/**
	 * The dialog resets selectedOption to 1, so a choice made in an earlier dialog does not carry
	 * over.
	 */
	final void showHelpDialog(String assistNick, String destId) {
		// Each option row's listener receives all three indicator views, so a click can mark its
		// own indicator and clear the other two.
		selectedOption = 1;
		final Dialog dialog = new Dialog(context, R.style.POPUPDIALOG_STYLE);
		View headLayout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_help4, null);
		TextView desc = (TextView) headLayout.findViewById(R.id.txt_def);
		TextView assistance = (TextView) headLayout.findViewById(R.id.txt_assistance);

		LinearLayout ta1 = (LinearLayout) headLayout.findViewById(R.id.ta1);
		LinearLayout ta2 = (LinearLayout) headLayout.findViewById(R.id.ta2);
		LinearLayout ta3 = (LinearLayout) headLayout.findViewById(R.id.ta3);

		final ImageView status1 = (ImageView) headLayout.findViewById(R.id.status1);
		final ImageView status2 = (ImageView) headLayout.findViewById(R.id.status2);
		final ImageView status3 = (ImageView) headLayout.findViewById(R.id.status3);

		ta1.setOnClickListener(new FirstOptionClickListener(this, status1, status2, status3));

		ta2.setOnClickListener(new SecondOptionClickListener(this, status1, status2, status3));

		ta3.setOnClickListener(new ThirdOptionClickListener(this, status1, status2, status3));

		// A null nickname is replaced by a fixed default so the text and span below always have a
		// name to work with.
		if (assistNick == null) { assistNick = "\u7f8e\u5973"; }
		String descTxt = "\u4f60\u4e3a" + assistNick + "\u52a9\u529b\u53ef\u4ee5\u8be2\u95ee\u5979\u4ee5\u4e0b\u5176\u4e2d\u4e00\u4e2a\u95ee\u9898\uff1a";
		SpannableStringBuilder style=new SpannableStringBuilder(descTxt);
		// The nickname starts at index 2 because the text before it is two characters long. A
		// four-letter nickname, for example, colors indexes 2 to 6.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#65c0f0")), 2, 2+assistNick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		desc.setText(style);

		TextView iknow = (TextView) headLayout.findViewById(R.id.iknow);
		// The dismiss button only closes the dialog. The assist button sends to destId and then
		// closes it.
		iknow.setOnClickListener(new DismissDialogListener3(this, dialog));
		assistance.setText("\u4e3a\u5979\u52a9\u529b");
		assistance.setOnClickListener(new AssistClickListener(this, destId, dialog) );

		dialog.setContentView(headLayout);
		dialog.show();

	}

	/**
	 * Stores the letter state for this sender under the current user's uid, which is turned into a
	 * string by concatenation.
	 */
	final void saveMailRecord(String mailFrom) {
		UserDao.getInstance().updateLetter("" + UserManager.getInstance().getProfile().getUid(), mailFrom, 0, -1, -2);
	}

	@Override
	public int getCount() {
		return mailList.size();
	}

	@Override
	public Object getItem(int position) {
		return mailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when the list supplies one and takes its child views from the tagged
	 * holder; otherwise it inflates a new row. Then it binds the mail at position. If that item is
	 * null, the row keeps whatever a recycled view last showed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MailViewHolder holder = null;
		
		if (convertView == null) {
			holder = new MailViewHolder(this);
			// The extra-actions layout also has ignore and help buttons. The other layout leaves
			// those holder fields null, so they are touched only under the same flag below.
			if (showExtraActions) {
				convertView = inflater.inflate(R.layout.layout_mail_item2,
						null);
				// 设置头像
				holder.avatar = (ImageView) convertView.findViewById(R.id.ico_mail_avatar);
				// 设置小圆点
				holder.badge = (ImageView) convertView.findViewById(R.id.ico_mail_badge);
				// 设置昵称
				holder.nameText = (TextView) convertView.findViewById(R.id.txt_mail_name);
				holder.helpedText = (TextView) convertView.findViewById(R.id.txt_mail_helped);
				holder.ignoreButton = (TextView) convertView.findViewById(R.id.txt_mail_ignore);
				holder.helpButton = (TextView) convertView.findViewById(R.id.txt_mail_help);
				holder.timeText = (TextView) convertView.findViewById(R.id.txt_mail_time);
			} else {
				convertView = inflater.inflate(R.layout.layout_mail_item3, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.ico_mail_avatar);
				holder.badge = (ImageView) convertView.findViewById(R.id.ico_mail_badge);
				holder.nameText = (TextView) convertView.findViewById(R.id.txt_mail_name);
				holder.helpedText = (TextView) convertView.findViewById(R.id.txt_mail_helped);
				holder.timeText = (TextView) convertView.findViewById(R.id.txt_mail_time);
			}

			convertView.setTag(holder);
		} else {
			holder = (MailViewHolder) convertView.getTag();
		}
		
		final Mail_Info mailItem = (Mail_Info)mailList.get(position);
		if (mailItem != null) {
			
			String headIcon = mailItem.getAvatar();
			// An avatar that is null, empty or the literal text "null" counts as missing. The
			// pending load on this reused view is cancelled so it cannot later overwrite the
			// placeholder.
			if ((headIcon == null || "".equals(headIcon))
					|| "null".equals(headIcon)) {
				imageLoader.cancelDisplayTask(holder.avatar);
				holder.avatar.setImageResource(R.drawable.logo_user);
			} else {
				imageLoader.displayImage(headIcon, holder.avatar, displayOptions);
			}

			// 设置点击头像跳入该用户信息界面
			holder.avatar.setOnClickListener(new MailOpenListener(this, mailItem));

			// 未读时显示
			if (mailItem.getStatus() == 0) {
				holder.badge.setVisibility(View.INVISIBLE);
			} else {
				holder.badge.setVisibility(View.VISIBLE);
			}

			if (mailItem.getNickname() != null) {
				holder.nameText.setText(mailItem.getNickname());
			} else {
				// Without a nickname, the other user's id is shown instead. The profile check
				// below relies on this fallback.
				holder.nameText.setText(mailItem.getOtherId());
			}

			// 设置时间
            String strUnixTimestamp = mailItem.getLastTime();
            long unix_date = 0;
            try {
                // The time is read as seconds; text that is not an int, including null or a value
                // beyond int range, leaves 0. For example, "120" becomes 120000 ms, and the
                // multiplication is done in long.
                unix_date = Integer.parseInt(strUnixTimestamp);
            }
            catch (Exception ex) { }

            holder.timeText.setText(TimeUtil.formatTimeAgo(unix_date*1000));

			// 昵称尚未获取时，查询该用户资料
			if ((mailItem.getGender() == 0)
					&& holder.nameText.getText().equals(mailItem.getOtherId())) {
				ProfileFetchQueue.enqueue(context, mailItem.getOtherId());
			}

			if (showExtraActions) {
				// 助力与忽略按钮
				holder.helpButton.setOnClickListener(new HelpClickListener(this, mailItem));
				holder.ignoreButton.setOnClickListener(new IgnoreClickListener(this, mailItem));
			} else {
				// Assist info is split on "__" and the second part is used when there is one;
				// otherwise the whole string is used, or "" when it is null. For example, "7__3"
				// gives "3".
				String quantityAssisted = "";
				if (mailItem.getAssistInfo() != null) {
					quantityAssisted = mailItem.getAssistInfo();
					if (quantityAssisted != null) {
						String extras[] = quantityAssisted.split("__");
						if (extras.length > 1) {
							quantityAssisted = extras[1];
						}
					}
				}

				// A count of "0" shows a fixed text. Any other value is inserted at index 3, after
				// a three-character prefix, and colored red; for "3" the span covers indexes 3 to
				// 4.
				if (quantityAssisted.equals("0")) {
					holder.helpedText.setText("\u52a9\u529b\u5df2\u67e5\u6536");
				} else {
					String descTxt = "\u6211\u4e3a\u4f60" + quantityAssisted + "\u5b9d\u8d1d\u52a9\u529b\u4e00\u6b21\uff0c\u5feb\u6765\u67e5\u6536\uff01";
					SpannableStringBuilder style=new SpannableStringBuilder(descTxt);
					style.setSpan(new ForegroundColorSpan(Color.RED), 3, 3+quantityAssisted.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.helpedText.setText(style);
				}
			}
		}
		
		return convertView;
	}

}
