/*
 * Watches the lottery list's scrolling. Once the visible range reaches past item 48, a flag is set
 * and never reset. The next time scrolling comes to rest, the tip and button texts switch to the
 * prize state.
 */
package com.midalio.android.fate_it.ui;

import android.widget.AbsListView;
import android.widget.TextView;

class ListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final Mail_Chat_Act activity;
    boolean scrolledPastThreshold;
    final TextView tipText;
    final TextView actionButton;

    ListScrollListener(Mail_Chat_Act activity, TextView tipTextView, TextView actionButtonView) {
        this.activity = activity;
        tipText = tipTextView;
        actionButton = actionButtonView;
        scrolledPastThreshold = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 45 plus 4 visible gives 49, which is over 48, so the flag is set;
        // the button's scroll to position 50 crosses this threshold.
        if (firstVisibleItem + visibleItemCount > 48) {
            scrolledPastThreshold = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle scroll state, so the texts change only after the list stops.
        if (scrollState == 0 && scrolledPastThreshold) {
            tipText.setText("\u606d\u559c\u4f60\u83b7\u5f9710\u5143\u8bdd\u8d39\u3002");
            actionButton.setText("\u7acb\u5373\u5151\u5956");
        }
    }
}
