package com.midalio.android.fate_it.ui.custom;

import android.database.DataSetObserver;

class FlingDataObserver extends DataSetObserver {
	final SwipeFlingAdapterView view;

	FlingDataObserver(SwipeFlingAdapterView view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		view.onDataChanged();
	}

	@Override
	public void onInvalidated() {
		view.onDataChanged();
	}
}
