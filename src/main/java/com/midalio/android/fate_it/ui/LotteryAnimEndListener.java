/*
 * When the first lottery animation ends, image A is swapped for image B and the reveal animation
 * starts, so each step begins only after the previous one finishes. The repeat and start callbacks
 * do nothing.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.view.animation.Animation;

class LotteryAnimEndListener implements android.view.animation.Animation.AnimationListener {

    final LotteryActivity activity;

    LotteryAnimEndListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.prizeImageA.setVisibility(View.INVISIBLE);
        activity.prizeImageB.setVisibility(View.VISIBLE);
        activity.playRevealAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
