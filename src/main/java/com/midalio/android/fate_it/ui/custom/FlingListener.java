package com.midalio.android.fate_it.ui.custom;

public interface FlingListener {
	void removeTopCard();

	void onCardLeft(Object dataObject);

	void onCardRight(Object dataObject);

	void onAdapterEmpty(int itemsInAdapter);

	void onCardScrolled(float progress);
}
