/*
 * Animation listener for the heart fragment's popup. Only the end callback acts: it empties the
 * fragment's photo container and clears popupShown. Start, cancel and repeat do nothing.
 */
package com.midalio.android.fate_it.ui;

class AdViewListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final Heart_Fragment fragment;

    AdViewListener(Heart_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator source) {

    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator source) {
        // The container may not exist yet, so it is checked; popupShown is cleared in either case.
        if (this.fragment.photoContainer != null) {
            this.fragment.photoContainer.removeAllViews();
        }
        this.fragment.popupShown = false;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator source) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator source) {

    }
}
