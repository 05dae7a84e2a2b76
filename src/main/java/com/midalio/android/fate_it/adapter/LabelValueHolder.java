/*
 * Caches the two text views of one LabelValueAdapter row.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.TextView;

class LabelValueHolder{
	public TextView label;
	public TextView value;
	final LabelValueAdapter adapter;

	LabelValueHolder(LabelValueAdapter labelValueAdapter){
		this.adapter=labelValueAdapter;
	}
}
