/*
 * Background thread that paces the lottery reveal by sending step numbers from its own thread to
 * the activity's timer handler.
 */
package com.midalio.android.fate_it.ui;

public class LotteryTimerThread extends Thread {

    final LotteryActivity activity;
    int step;
    int slowDelay;
    int fastDelay;

    public LotteryTimerThread(LotteryActivity activity) {
        this.activity = activity;
        step = 0;
        slowDelay = 350;
        fastDelay = 250;
    }

    // Sends steps 1..10 to the handler, the first four with a longer pause
    @Override
    public void run() {
        // An interrupt during a sleep ends the loop early and quietly, so the remaining steps are
        // not sent.
        try {
            while (step < 10) {
                // The step is tested before it is incremented. Steps 1 to 4 therefore follow 350
                // ms pauses and steps 5 to 10 follow 250 ms pauses: 1.4 s plus 1.5 s, or 2.9 s in
                // all.
                if (step < 4) {
                    Thread.sleep(slowDelay);
                } else {
                    Thread.sleep(fastDelay);
                }
                step++;
                activity.timerHandler.sendEmptyMessage(step);
            }
        } catch (Exception e) {
        }
    }
}
