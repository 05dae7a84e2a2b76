/*
 * Drives the folder panel's show animation. Each frame sets the folder list's bottomMargin to the
 * animated value and sets the mask alpha to one minus the absolute ratio of that value to 400 dp,
 * then invalidates both views. Unlike the hide listener, it never changes the mask's visibility.
 */
package com.midalio.android.fate_it.utils.img;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * 更新图片选择面板显示高度的 ValueAnimator 监听器
 */
class PanelSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final PickOrTakeImageActivity activity;

    PanelSlideUpdateListener(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int val = (int) valueAnimator.getAnimatedValue();
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) this.activity.folderListView
                .getLayoutParams();

        this.activity.folderListMask.setAlpha(1 - Math.abs(val
                / this.activity.dpToPx(400)));
        mParams.bottomMargin = val;
        this.activity.folderListView.setLayoutParams(mParams);
        this.activity.folderListView.invalidate();
        this.activity.folderListMask.invalidate();
    }
}
