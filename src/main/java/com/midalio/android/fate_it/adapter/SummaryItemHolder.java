/*
 * Holds references to one summary row's views plus its adapter. SummaryItemClickListener hides
 * countView through this holder when a conversation is opened.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SummaryItemHolder {

    /**
     * All view fields start null until the code building the row assigns them.
     */
    public ImageView avatarView;
    public ImageView flagView;
    public ImageView badgeView;
    public TextView countView;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;

    final MailSummaryAdapter adapter;

    SummaryItemHolder(MailSummaryAdapter mailsummaryadapter) {
        adapter = mailsummaryadapter;
    }
}
