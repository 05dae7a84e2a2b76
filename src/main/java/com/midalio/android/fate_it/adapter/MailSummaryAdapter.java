package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.ProfileFetchQueue;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.List;

public class MailSummaryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List mailList;
    final Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public MailSummaryAdapter(Context context, List mailList) {
        inflater = LayoutInflater.from(context);
        this.mailList = mailList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        initOptions();
    }

    private void initOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_profile_default_avatar)
                .showImageForEmptyUri(R.drawable.ic_profile_default_avatar)
                .showImageOnFail(R.drawable.ic_profile_default_avatar).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SummaryItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_mail_summary, null);
            holder = new SummaryItemHolder(this);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.summary_item_avatar);
            holder.badgeView = (ImageView) convertView
                    .findViewById(R.id.summary_item_badge);
            holder.flagView = (ImageView) convertView
                    .findViewById(R.id.summary_item_flag);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.summary_item_msg_count);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.summary_item_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.summary_item_content);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.summary_item_time);
            convertView.setTag(holder);
        } else {
            holder = (SummaryItemHolder) convertView.getTag();
        }

        final Mail_Info item = (Mail_Info) mailList.get(position);

        if (item != null) {
            if (item.getUnreadCount() == 0) {
                holder.countView.setVisibility(View.INVISIBLE);
            } else {
                holder.countView.setText("" + item.getUnreadCount());
                holder.countView.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new SummaryItemClickListener(this,
                    item, holder));

            String avatar = item.getAvatar();
            if (avatar == null || "".equals(avatar) || "null".equals(avatar)) {
                holder.avatarView.setImageResource(R.drawable.ic_profile_default_avatar);
            } else {
                imageLoader.displayImage(avatar, holder.avatarView, displayOptions);
            }
            holder.avatarView.setOnClickListener(new SummaryAvatarClickListener(this,
                    item));

            if (item.getFlag() == 0)
                holder.flagView.setVisibility(View.INVISIBLE);
            else
                holder.flagView.setVisibility(View.VISIBLE);

            holder.titleView.setText(item.getOtherId());
            if (item.getNickname() != null) {
                holder.titleView.setText(item.getNickname());
            } else {
                holder.titleView.setText(item.getOtherId());
            }
            if (item.getVip() == 1) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(context.getResources().getColor(
                        R.color.gray));
            } else {
                holder.badgeView.setVisibility(View.GONE);
                holder.titleView.setTextColor(context.getResources().getColor(
                        R.color.black));
            }

            int timestamp = 0;
            try {
                timestamp = Integer.parseInt(item.getLastTime());
            } catch (Exception e) {
            }

            holder.timeView.setText(TimeUtil
                    .formatFriendlyTime((long) timestamp * 1000));

            if (item.getContent() != null)
                holder.contentView.setText(Html.fromHtml(item.getContent()));
            else
                holder.contentView.setText("");
            try {
                // 没有昵称时（标题仍是用户ID）去获取资料
                if (item.getGender() == 0) {
                    if (holder.titleView.getText().equals(item.getOtherId()))
                        ProfileFetchQueue.enqueue(context, item.getOtherId());
                }
            } catch (Exception e) {
            }
        }

        return convertView;
    }
}
