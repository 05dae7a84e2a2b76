package com.midalio.android.fate_it.ui.custom.heart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midalio.android.fate_it.ui.custom.FlingListener;
import com.midalio.android.fate_it.ui.custom.SwipeFlingAdapterView;

import java.util.List;

/**
 * 心动卡片: the cards of a list, one on top of the other. Swiping the top card away reports its
 * index in the list and the direction, then shows the next one.
 */
public class CardSlidePanel extends SwipeFlingAdapterView implements FlingListener, View.OnClickListener {
	private List cards;
	private int current;
	private CardAdapter adapter;
	private CardSwitchListener cardSwitchListener;

	public CardSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlingListener(this);
	}

	public void setCardSwitchListener(CardSwitchListener listener) {
		cardSwitchListener = listener;
	}

	public void setCards(List cards) {
		this.cards = cards;
		current = 0;
		adapter = new CardAdapter(getContext(), this, cards);
		setAdapter(adapter);
		showCurrent();
	}

	int getCurrent() {
		return current;
	}

	private void showCurrent() {
		if (cardSwitchListener != null && current < cards.size()) {
			cardSwitchListener.onCardShown(current);
		}
	}

	private void dismiss(Object card, int type) {
		if (cardSwitchListener != null) {
			cardSwitchListener.onCardDismissed(cards.indexOf(card), type);
		}
		showCurrent();
	}

	@Override
	public void removeTopCard() {
		current++;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCardLeft(Object dataObject) {
		dismiss(dataObject, 0);
	}

	@Override
	public void onCardRight(Object dataObject) {
		dismiss(dataObject, 1);
	}

	@Override
	public void onAdapterEmpty(int itemsInAdapter) {
	}

	@Override
	public void onCardScrolled(float progress) {
	}

	@Override
	public void onClick(View v) {
		if (cardSwitchListener != null) {
			cardSwitchListener.onCardClick(v, current);
		}
	}
}
