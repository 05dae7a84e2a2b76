package com.midalio.android.fate_it.ui.custom;

public interface NewDataChangeListener {
	/** visitCount: new visitors, likeCount: new followers. */
	void saveCounts(int visitCount, int likeCount);
}
