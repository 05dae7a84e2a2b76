/*
 * Caches the icon, title and subtitle views of one tag row for reuse.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TagViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;

    TagViewHolder(TagListAdapter adapter) {
    }
}
