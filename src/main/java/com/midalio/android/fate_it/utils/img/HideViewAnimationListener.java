/*
 * Sets the activity's animatedView to GONE once an animation ends, so it no longer takes layout
 * space; start and repeat events are ignored.
 */
package com.midalio.android.fate_it.utils.img;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener{
    private final PickOrTakeImageActivity activity;

    HideViewAnimationListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        this.activity.animatedView.setVisibility(View.GONE);
    }
}
