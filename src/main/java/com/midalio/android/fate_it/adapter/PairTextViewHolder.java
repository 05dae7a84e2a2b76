/*
 * Caches the left and right labels of one two-item voice-pay grid row.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.TextView;

class PairTextViewHolder {
	public TextView left;
	public TextView right;
	final VoicePayGridAdapter owner;

	PairTextViewHolder(VoicePayGridAdapter owner) {
		this.owner = owner;
	}
}
