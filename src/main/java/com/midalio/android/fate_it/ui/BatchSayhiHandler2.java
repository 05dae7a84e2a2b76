/*
 * Sends the batch greetings for the BatchSayhi_Act screen, one step per code 1 message. Each step
 * first greets and removes every recommendation past index 4, then greets the entry at sentCount
 * and advances it, and posts the next step 20 to 40 seconds later. The loop stops when the
 * UserManager flag is set, when sentCount reaches the list size, or when activity.handler is null.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.network.GreetingSender;

import java.util.Random;

class BatchSayhiHandler2 extends Handler {

    final BatchSayhi_Act activity;

    BatchSayhiHandler2(BatchSayhi_Act act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Walks from the end so removing index i never shifts an entry not yet visited;
                // with 8 entries it greets indices 7, 6 and 5 and leaves 5 entries.
                for (int i = activity.recommends.size() - 1; i >= 5; i--) {
                    RecommendInfo ri = (RecommendInfo) activity.recommends.get(i);
                    GreetingSender user = new GreetingSender(activity, ri.getUid(), true, ri.getKfId(), true);
                    user.setTag(ri.getUid());
                    user.setListener(activity);
                    user.greet();
                    activity.recommends.remove(i);
                }

                // When the flag is set the list is cleared and, if the handler is still held,
                // pending code 1 messages are removed and the reference dropped.
                if (UserManager.getInstance().getFlag()) {
                    activity.recommends.clear();
                    if (activity.handler != null) {
                        activity.handler.removeMessages(1);
                        activity.handler = null;
                        return;
                    }
                }
                // With 5 entries the steps greet indices 0 to 4; once sentCount is 5 the handler
                // is dropped, so no further step is posted.
                if (activity.sentCount >= activity.recommends.size()) {
                    if (activity.handler != null) {
                        activity.handler.removeMessages(1);
                        activity.handler = null;
                    }
                } else {
                    RecommendInfo ri = (RecommendInfo) activity.recommends.get(activity.sentCount);
                    Log.e("SayHello+++++++++++", ri.getUid() + "");
                    GreetingSender user = new GreetingSender(activity, ri.getUid(), true, ri.getKfId());
                    user.setTag(ri.getUid());
                    user.setListener(activity);
                    user.greet();
                    activity.sentCount++;
                }
                if (activity.sentCount > activity.recommends.size() + 1) {
                    activity.handler.removeMessages(1);
                    activity.handler = null;
                    return;
                }
                if (activity.handler != null) {
                    Random r = new Random();
                    // nextInt(20000) returns 0 to 19999, so the delay falls between 20000 and
                    // 39999 ms.
                    long delay = 20000 + r.nextInt(20000);
                    activity.handler.sendEmptyMessageDelayed(1, delay);
                }

                break;
        }
    }
}
