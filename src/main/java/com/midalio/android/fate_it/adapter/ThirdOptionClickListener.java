/*
 * Handles a click on the help dialog's third question row. It sets option 3 on the adapter, which
 * sendAnswerMessage later reads to choose the question text, and marks the third indicator as
 * chosen and the other two as not.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;
import android.widget.ImageView;

import com.midalio.android.fate_it.R;

class ThirdOptionClickListener implements View.OnClickListener {
    MailListAdapter2 adapter;
    ImageView status1;
    ImageView status2;
    ImageView status3;

    ThirdOptionClickListener(MailListAdapter2 adapter, ImageView status1,
                             ImageView status2, ImageView status3) {
        this.adapter = adapter;
        this.status1 = status1;
        this.status2 = status2;
        this.status3 = status3;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedOption = 3;
        status1.setBackgroundResource(R.drawable.incover_channel_unfinish_ico);
        status2.setBackgroundResource(R.drawable.incover_channel_unfinish_ico);
        status3.setBackgroundResource(R.drawable.incover_channel_finish_ico);
    }
}
