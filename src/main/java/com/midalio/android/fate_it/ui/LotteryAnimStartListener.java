/*
 * When the animation it listens to ends, image B is hidden, image C is shown, and a new timer
 * thread starts to drive the step-by-step reveal through the activity's timer handler.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.view.animation.Animation;

class LotteryAnimStartListener implements android.view.animation.Animation.AnimationListener {

    final LotteryActivity activity;

    LotteryAnimStartListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.prizeImageB.setVisibility(View.INVISIBLE);
        activity.prizeImageC.setVisibility(View.VISIBLE);
        (new LotteryTimerThread(activity)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
