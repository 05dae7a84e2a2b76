/*
 * Rewinds the player to the start when playback completes; it does not start playback again
 * itself.
 */
package com.midalio.android.fate_it.ui;

import android.media.MediaPlayer;

class LotteryLoopCompletionListener implements MediaPlayer.OnCompletionListener {

    final LotteryActivity activity;

    LotteryLoopCompletionListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        mediaplayer.seekTo(0);
    }
}
