/*
 * Background countdown for GetRechargeAct. Once a second it posts the remaining count to the
 * activity's handler as an empty message's what code, from 60 down to 0.
 */
package com.midalio.android.fate_it.ui;

/**
 * 倒数计时线程
 */
public class CountdownThread extends Thread {
    final GetRechargeAct activity;

    public CountdownThread(GetRechargeAct act) {
        this.activity = act;
    }

    private boolean cancelled = false;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    @Override
    public void run() {
        int count = 60;
        // Cancellation is checked only between ticks, so one more message can follow setCancelled;
        // after posting 0 the loop breaks.
        while (!this.cancelled) {
            try {
                sleep(1000);
                this.activity.handler.sendEmptyMessage(count);
                count--;
                if (count < 0) {
                    break;
                }
            } catch (Exception ex) {
                // An interrupt during sleep ends the thread without posting a final 0.
                return;
            }
        }
    }
}
