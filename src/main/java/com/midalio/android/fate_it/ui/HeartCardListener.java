/*
 * Reacts to card events in the heart fragment, looking up each card by index in the fragment's
 * pendingList, so every index must be in range of that list. Shown and click events only log the
 * card's name. A dismissal with type 0 shows the left hint. Any other type shows the right hint
 * and sends a heart message with the card's id.
 */
package com.midalio.android.fate_it.ui;

import android.util.Log;
import android.view.View;

import com.midalio.android.fate_it.bean.HeartCard;
import com.midalio.android.fate_it.ui.custom.heart.CardSwitchListener;

class HeartCardListener implements CardSwitchListener {
    final Heart_Fragment fragment;

    HeartCardListener(Heart_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardShown(int index) {
        HeartCard item = (HeartCard) this.fragment.pendingList.get(index);
        Log.d("111111111", "正在显示-" + item.getName());
    }

    @Override
    public void onCardDismissed(int index, int type) {
        // The card is fetched before the hints run, so the index must still point to it in
        // pendingList at dismissal time.
        HeartCard item = (HeartCard) this.fragment.pendingList.get(index);
        Log.d("111111", "" + index);
        Log.d("1111111", "正在消失-" + ((HeartCard) this.fragment.pendingList.get(index)).getName() + " 消失type=" + type);
        if (type == 0) {
            this.fragment.showLeftTaHint();
        }
        else {
            this.fragment.showRightIgnoredHint();
            this.fragment.sendHeartMessage(item.getId());
        }
    }

    @Override
    public void onCardClick(View v, int index) {
        HeartCard item = (HeartCard) this.fragment.pendingList.get(index);
        Log.d("1111111", "卡片点击-" + item.getName());
    }
}
