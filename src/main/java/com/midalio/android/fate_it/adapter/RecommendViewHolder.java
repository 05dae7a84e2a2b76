/*
 * Caches one recommendation row's photo, texts and star container so a recycled row can be rebound
 * without looking them up again.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RecommendViewHolder {
    public ImageView photo;
    public TextView nameText;
    public TextView ageText;
    public TextView detailText;
    public LinearLayout starsLayout;

    RecommendViewHolder(RecommendListAdapter adapter) {
    }
}
