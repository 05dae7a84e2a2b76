/*
 * Runs a timed batch of greetings over the shared recommends list in BatchSayhi_Act_Ex, one step
 * per message 1. Each step greets and removes the entries past index 4, greets the entry at the
 * shared counter, then advances the counter. It then reposts message 1 through AppCtx.mainHandler,
 * so the batch continues only while that field is set. The batch stops when the field is cleared:
 * if UserManager's flag is set, if the counter reaches the list size, or if the counter exceeds
 * size plus one. Every reply goes to the shared cache listener, with toasts turned off.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.network.GreetingSender;

import java.util.Random;

class BatchSayhiHandler extends Handler {
    Activity activity;

    BatchSayhiHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                int i;
                RecommendInfo data;
                GreetingSender sender;
                // entries beyond the first five are greeted right away
                for (i = BatchSayhi_Act_Ex.recommends.size() - 1; i >= 5; i--) {
                    data = (RecommendInfo) BatchSayhi_Act_Ex.recommends.get(i);
                    sender = new GreetingSender(this.activity, data.getUid(), true, data.getKfId(), true);

                    sender.setTag(Integer.valueOf(data.getUid()));
                    sender.setListener(BatchSayhi_Act_Ex.cache);
                    sender.setShowToast(false);
                    sender.greet();
                    BatchSayhi_Act_Ex.recommends.remove(i);
                }
                // When the flag is set, the pending list is emptied. The early return happens only
                // if mainHandler was still set. Otherwise execution goes on with the list now
                // empty.
                if (UserManager.getInstance().getFlag()) {
                    BatchSayhi_Act_Ex.recommends.clear();
                    if (AppCtx.mainHandler != null) {
                        AppCtx.mainHandler.removeMessages(1);
                        AppCtx.mainHandler = null;
                        return;
                    }
                }
                // Once the counter reaches the list size there is nothing left to greet, so the
                // pending message is cancelled and the handler reference is dropped. This also
                // keeps the reschedule below from posting again.
                if (BatchSayhi_Act_Ex.counter >= BatchSayhi_Act_Ex.recommends.size()) {
                    if (AppCtx.mainHandler != null) {
                        AppCtx.mainHandler.removeMessages(1);
                        AppCtx.mainHandler = null;
                    }
                } else {
                    // The body runs exactly once, so each step greets a single entry. For example,
                    // with 5 entries and counter 2, the entry at index 2 is greeted and the
                    // counter becomes 3.
                    for (i = 0; i < 1; i++) {
                        data = (RecommendInfo) BatchSayhi_Act_Ex.recommends.get(BatchSayhi_Act_Ex.counter);
                        Log.e("SayHello+++++++++++", data.getUid()+"");
                        sender = new GreetingSender(this.activity, data.getUid(), true, data.getKfId());
                        sender.setTag(Integer.valueOf(data.getUid()));
                        sender.setListener(BatchSayhi_Act_Ex.cache);
                        sender.setShowToast(false);
                        sender.greet();
                        BatchSayhi_Act_Ex.counter++;
                    }
                }
                // Rescheduling goes only through AppCtx.mainHandler, so once it is null no new
                // message 1 is posted and the batch ends. nextInt(20000) plus 20000 gives a delay
                // of 20000 to 39999 ms.
                if (BatchSayhi_Act_Ex.counter > BatchSayhi_Act_Ex.recommends.size() + 1) {
                    AppCtx.mainHandler.removeMessages(1);
                    AppCtx.mainHandler = null;
                    return;
                } else if (AppCtx.mainHandler != null) {
                    // next greeting after 20 to 40 seconds
                    AppCtx.mainHandler.sendEmptyMessageDelayed(1, (long) (new Random().nextInt(20000) + 20000));
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
