/*
 * Feeds a ListView that shows every system message first and then every private-mail conversation,
 * taken from the two lists given to the constructor. A position below the system-message count is
 * a system message and has view type 0. Any later position is mail entry (position minus that
 * count) and has type 1. getView creates or reuses a holder for the row's type and then binds the
 * item. System rows get an icon, count and texts, and one title gets a colored summary. Mail rows
 * get an avatar, unread badge, VIP styling, time, preview and send status.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.SystemMessage;
import com.midalio.android.fate_it.utils.ProfileFetchQueue;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.List;

/**
 * 私信列表的ListView适配器：前面是系统消息，后面是私信
 */
public class MailListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Package-visible so that MailItemClickListener can cast it to Activity, which means it must
     * be an Activity whenever an avatar is clicked.
     */
    Context context;
    /**
     * Both lists are kept by reference and never copied here, so after changing either one the
     * caller must call notifyDataSetChanged for counts and positions to follow; elements are cast
     * to SystemMessage and Mail_Info in getView.
     */
    private List systemMessages;
    private List mailList;

    private ImageLoader imageLoader;
    /**
     * Both are built once in the constructor. Avatars fall back to the profile placeholder and
     * system icons to the announcement placeholder, whether the image is loading, its URI is empty
     * or the load fails.
     */
    private DisplayImageOptions avatarOptions, systemOptions;

    public MailListAdapter(Context context, List systemMessages,
                           List mailList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.systemMessages = systemMessages;
        this.mailList = mailList;
        imageLoader = ImageLoader.getInstance();
        initAvatarOptions();
        initSystemOptions();
    }

    private void initAvatarOptions() {
        // Memory and disk caching avoid reloading an avatar each time its row scrolls back in, and
        // RGB_565 stores two bytes per pixel with no alpha channel.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile_default_avatar)
                .showImageForEmptyUri(R.drawable.ic_profile_default_avatar)
                .showImageOnFail(R.drawable.ic_profile_default_avatar).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initSystemOptions() {
        systemOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_announcement_default)
                .showImageForEmptyUri(R.drawable.ic_announcement_default)
                .showImageOnFail(R.drawable.ic_announcement_default).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // Neither list may be null. If the system list is empty, every position is a mail row.
        return systemMessages.size() + mailList.size();
    }

    @Override
    public Object getItem(int position) {
        // For example, with 3 system messages, position 5 returns mailList.get(2).
        return (position < systemMessages.size() ? systemMessages
                .get(position) : mailList.get(position - systemMessages.size()));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the lists change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make ListView hand back only a convertView of the same type, which keeps
        // the getTag casts below consistent with the current row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < systemMessages.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemItemHolder holder1 = null;
        MailItemHolder holder2 = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder1 = new SystemItemHolder(this);
                    // Inflated with no parent, so the inflater does not apply the root layout
                    // parameters from the XML.
                    convertView = inflater.inflate(R.layout.item_system_message, null);
                    holder1.container = (RelativeLayout) convertView
                            .findViewById(R.id.system_message_container);
                    holder1.avatar = (ImageView) convertView
                            .findViewById(R.id.item_system_message_avatar);
                    holder1.titleView = (TextView) convertView
                            .findViewById(R.id.item_system_message_title);
                    holder1.countView = (TextView) convertView
                            .findViewById(R.id.item_system_message_count);
                    holder1.detailView = (TextView) convertView
                            .findViewById(R.id.item_system_message_detail);
                    holder1.extraView = (TextView) convertView
                            .findViewById(R.id.item_system_message_extra);
                    // The holder is stored as the tag so a recycled row skips these findViewById
                    // lookups.
                    convertView.setTag(holder1);
                    break;
                case 1:
                    holder2 = new MailItemHolder(this);
                    convertView = inflater.inflate(R.layout.item_mail, null);
                    holder2.avatarView = (ImageView) convertView
                            .findViewById(R.id.mail_item_avatar);
                    holder2.badgeView = (ImageView) convertView
                            .findViewById(R.id.mail_item_badge);
                    holder2.flagView = (ImageView) convertView
                            .findViewById(R.id.mail_item_flag);
                    holder2.countView = (TextView) convertView
                            .findViewById(R.id.mail_item_msg_count);
                    holder2.titleView = (TextView) convertView
                            .findViewById(R.id.mail_item_title);
                    holder2.contentView = (TextView) convertView
                            .findViewById(R.id.mail_item_content);
                    holder2.timeView = (TextView) convertView
                            .findViewById(R.id.mail_item_time);
                    holder2.statusView = (TextView) convertView
                            .findViewById(R.id.mail_item_status);
                    convertView.setTag(holder2);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder1 = (SystemItemHolder) convertView.getTag();
                    break;
                case 1:
                    holder2 = (MailItemHolder) convertView.getTag();
                    break;
            }
        }
        if (type == 0) {
            SystemMessage message = (SystemMessage) systemMessages.get(position);
            // A remote icon URL takes priority. Without one, the message's built-in drawable id is
            // shown directly.
            if (message.getIconUrl() != null) {
                imageLoader.displayImage(message.getIconUrl(), holder1.avatar, systemOptions);
            } else {
                holder1.avatar.setImageResource(message.getIconRes());
            }
            holder1.titleView.setText(message.getTitle());
            // A zero count hides the badge with GONE, collapsing its space. The detail and extra
            // views likewise collapse when their text is null.
            if (message.getCount() == 0) {
                holder1.countView.setVisibility(View.GONE);
            } else {
                holder1.countView.setVisibility(View.VISIBLE);
                holder1.countView.setText(String.valueOf(message.getCount()));
            }
            if (message.getDetail() != null) {
                holder1.detailView.setVisibility(View.VISIBLE);
                holder1.detailView.setText(message.getDetail());
            } else {
                holder1.detailView.setVisibility(View.GONE);
            }
            if (message.getExtra() != null) {
                holder1.extraView.setVisibility(View.VISIBLE);
                holder1.extraView.setText(message.getExtra());
            } else {
                holder1.extraView.setVisibility(View.GONE);
            }
            // For this one title, the detail text set above is overwritten by a summary built from
            // the count and the current user's gender, and getProfile must be non-null here.
            // Gender 1 selects the first wording.
            if (message.getTitle().equals("助力消息")) {
                if (message.getCount() > 0) {
                    String str = "";
                    if (UserManager.getInstance().getProfile()
                            .getGender() == 1) {
                        str = (("你有" + message.getCount()) + "位美女需要你的助力。");
                    } else {
                        str = (("你有" + message.getCount()) + "位帅哥的助力消息。");
                    }
                    // 给数字部分着色（从“你有”之后开始）
                    int boldLength = ("" + message.getCount()).length()+2;
                    // With a count of 12, boldLength is 2 + 2 = 4, so the span covers characters 2
                    // to 4, exactly "12". With a count of 5 it is 3 and covers "5".
                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                            Color.parseColor("#FD7A9A"));
                    ssb.setSpan(foregroundColorSpan,
                            2, boldLength,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder1.detailView.setText(ssb);
                } else {
                    holder1.detailView.setText("暂无助力消息！");
                }
            }
        } else {
            // Mail rows are indexed after the system block, so this subtraction matches getItem.
            Mail_Info info = (Mail_Info) mailList.get(position
                    - systemMessages.size());
            // The recycled row's avatar is reset first, before the branch below picks a
            // placeholder or starts a load.
            holder2.avatarView
                    .setImageResource(R.drawable.ic_profile_default_thumb);
            String avatar = info.getAvatar();
            // A literal "null" string is treated the same as a missing avatar URL.
            if (avatar == null || "".equals(avatar) || "null".equals(avatar)) {
                holder2.avatarView
                        .setImageResource(R.drawable.ic_profile_default_avatar);
            } else {
                imageLoader.displayImage(avatar, holder2.avatarView, avatarOptions);
            }
            // INVISIBLE hides the unread count but keeps its space, unlike the GONE used for
            // system rows.
            if (info.getUnreadCount() == 0) {
                holder2.countView.setVisibility(View.INVISIBLE);
            } else {
                holder2.countView.setText(String.valueOf(info.getUnreadCount()));
                holder2.countView.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on every bind so that a recycled avatar opens the profile
            // of the current row's conversation, not the previous one.
            holder2.avatarView.setOnClickListener(new MailItemClickListener(
                    this, info));
            if (info.getFlag() == 0)
                holder2.flagView.setVisibility(View.INVISIBLE);
            else
                holder2.flagView.setVisibility(View.VISIBLE);
            // Without a nickname the title shows the other user's id, which the profile check at
            // the end relies on.
            if (info.getNickname() != null) {
                holder2.titleView.setText(info.getNickname());
            } else {
                holder2.titleView.setText(info.getOtherId());
            }
            // VIP 1 shows the badge and grays the title. Any other value hides the badge and uses
            // black.
            if (info.getVip() == 1) {
                holder2.badgeView.setVisibility(View.VISIBLE);
                holder2.titleView.setTextColor(context.getResources()
                        .getColor(R.color.gray));
            } else {
                holder2.badgeView.setVisibility(View.GONE);
                holder2.titleView.setTextColor(context.getResources().getColor(
                        R.color.black));
            }
            // The last time is read as seconds. A missing or non-numeric value leaves 0.
            int timestamp = 0;
            try {
                timestamp = Integer.parseInt(info.getLastTime());
            } catch (Exception e) {
            }
            // The cast to long comes before the multiplication: 1,700,000,000 seconds times 1000
            // is far beyond the int maximum of about 2.1 billion.
            holder2.timeView.setText(TimeUtil
                    .formatFriendlyTime((long) timestamp * 1000));
            // Both branches render HTML. The first branch builds a sentence with the unread count
            // inside a red font tag, and the second parses the stored content itself.
            if (info.getContent() != null) {
                // 满足条件时只提示未读条数，不显示消息内容
                if (AppCtx
                        .isAllowed(info.getOtherId(), info.getUnreadCount()))
                    holder2.contentView.setText(Html
                            .fromHtml("你有<font Color=#FF0000>"
                                    + info.getUnreadCount()
                                    + "</font>条未读消息，请查收"));
                else
                    holder2.contentView.setText(Html.fromHtml(info.getContent()));
            } else {
                // The preview is cleared so that a recycled row keeps no text from another
                // conversation.
                holder2.contentView.setText("");
            }
            // Statuses -3 to 0 hide the label. Statuses 1, 2 and 3 show their own text, each on
            // its own oval background.
            switch (info.getSendStatus()) {
                case -3:
                case -2:
                case -1:
                case 0:
                    holder2.statusView.setVisibility(View.GONE);
                    break;
                case 1:
                    holder2.statusView.setVisibility(View.VISIBLE);
                    holder2.statusView.setText("送达");
                    holder2.statusView.setBackgroundResource(R.drawable.shape_oval_accent2);
                    break;
                case 2:
                    holder2.statusView.setVisibility(View.VISIBLE);
                    holder2.statusView.setText("发送失败");
                    holder2.statusView.setBackgroundResource(R.drawable.shape_oval_accent);
                    break;
                case 3:
                    holder2.statusView.setVisibility(View.VISIBLE);
                    holder2.statusView.setText("已读");
                    holder2.statusView.setBackgroundResource(R.drawable.shape_oval_accent3);
                    break;
            }
            // Any exception from this check or the enqueue is dropped, so the row is still
            // returned.
            try {
                // 没有昵称时（标题仍是用户ID）去获取资料
                if (info.getGender() == 0) {
                    // The title equals the id when the nickname was null (see above) or happens to
                    // equal the id, and only then is a profile fetch queued.
                    if (holder2.titleView.getText().equals(info.getOtherId()))
                        ProfileFetchQueue.enqueue(context, info.getOtherId());
                }
            } catch (Exception e) {
            }
        }

        // The same view is returned whether it was newly inflated or recycled.
        return convertView;
    }
}
