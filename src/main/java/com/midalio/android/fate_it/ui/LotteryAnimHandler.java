/*
 * Receives the timer thread's step numbers and reveals one lottery element per step. Codes 1 and 2
 * pop in images D and E with a scale animation, and 3 and 4 bring in the result and hint texts
 * with scale plus slide. Codes 5 to 7 simply show the rule, dig and close buttons. Higher codes,
 * such as the timer's 8 to 10, only build animations that are never started.
 */
package com.midalio.android.fate_it.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class LotteryAnimHandler extends Handler {

    final LotteryActivity activity;

    LotteryAnimHandler(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Grows from 10% to full size around the view's centre, since pivot type 1 is relative to
        // the view itself, over 200 ms.
        ScaleAnimation scaleanimation = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
        scaleanimation.setDuration(200L);
        // Slides from 260 px left and 40 px up into the view's final place over the same 200 ms.
        Animation translateanimation = new TranslateAnimation(-260F, 0.0F, -40F, 0.0F);
        translateanimation.setDuration(200L);
        // Passing true makes the children share the set's interpolator. New animation objects are
        // built for every message, so steps never share them.
        AnimationSet animationset = new AnimationSet(true);
        switch (message.what) {
            case 1:
                activity.prizeImageD.setVisibility(View.VISIBLE);
                activity.prizeImageD.startAnimation(scaleanimation);
                break;

            case 2:
                activity.prizeImageE.setVisibility(View.VISIBLE);
                activity.prizeImageE.startAnimation(scaleanimation);
                break;

            case 3:
                activity.resultText.setVisibility(View.VISIBLE);
                animationset.addAnimation(scaleanimation);
                animationset.addAnimation(translateanimation);
                activity.resultText.startAnimation(animationset);
                break;

            case 4:
                activity.hintText.setVisibility(View.VISIBLE);
                animationset.addAnimation(scaleanimation);
                animationset.addAnimation(translateanimation);
                activity.hintText.startAnimation(animationset);
                break;

            case 5:
                activity.ruleButton.setVisibility(View.VISIBLE);
                break;

            case 6:
                activity.digButton.setVisibility(View.VISIBLE);
                break;

            case 7:
                activity.closeButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
