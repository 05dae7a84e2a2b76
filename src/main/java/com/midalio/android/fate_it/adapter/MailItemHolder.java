package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MailItemHolder {
    public ImageView avatarView;
    public ImageView badgeView;
    public ImageView flagView;
    public TextView countView;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public TextView statusView;

    MailItemHolder(MailListAdapter adapter) {
    }
}
