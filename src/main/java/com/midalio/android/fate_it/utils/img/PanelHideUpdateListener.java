/*
 * Drives the folder panel's hide animation. Each frame writes the animated value into the list's
 * bottomMargin and sets the mask alpha to one minus the absolute ratio of that value to 400 dp.
 * Once the margin reaches -300 dp or lower, the mask is set GONE.
 */
package com.midalio.android.fate_it.utils.img;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class PanelHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final PickOrTakeImageActivity activity;

    PanelHideUpdateListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int val = (int) valueAnimator.getAnimatedValue();

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) this.activity.folderListView.getLayoutParams();

        mParams.bottomMargin = val;
        this.activity.folderListView.setLayoutParams(mParams);
        this.activity.folderListMask.setAlpha(1 - Math.abs(val
                / this.activity.dpToPx(400)));
        if (val <= -activity.dpToPx(300)) {
            this.activity.folderListMask.setVisibility(View.GONE);
        }
        this.activity.folderListView.invalidate();
        this.activity.folderListMask.invalidate();

    }
}
