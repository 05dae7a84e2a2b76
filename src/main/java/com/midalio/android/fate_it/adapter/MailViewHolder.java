/*
 * Caches one mail row's child views so getView can rebind a recycled row without looking them up
 * again. The help and ignore buttons are set only for the extra-actions layout.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MailViewHolder {
    public ImageView avatar;
    public ImageView badge;
    public TextView nameText;
    public TextView timeText;
    public TextView helpButton;
    public TextView ignoreButton;
    public TextView helpedText;

    MailViewHolder(MailListAdapter2 adapter) {
    }
}
