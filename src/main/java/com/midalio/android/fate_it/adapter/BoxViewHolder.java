/*
 * Caches the five views of one prize-box row so a recycled row skips its view lookups.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class BoxViewHolder {

	TextView nameText;

	TextView timeText;

	TextView statusText;

	Button actionButton;

	ImageView imageView;

}
