/*
 * Holds one system-message row's views and is stored as the row's tag by MailListAdapter.getView,
 * so recycled type 0 rows reuse these lookups.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SystemItemHolder {
    public RelativeLayout container;
    public ImageView avatar;
    public TextView countView;
    public TextView titleView;
    public TextView detailView;
    public TextView extraView;

    final MailListAdapter adapter;

    SystemItemHolder(MailListAdapter mailListAdapter) {
        adapter = mailListAdapter;
    }
}
