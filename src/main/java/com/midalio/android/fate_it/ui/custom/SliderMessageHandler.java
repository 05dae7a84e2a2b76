package com.midalio.android.fate_it.ui.custom;

import android.os.Handler;

/**
 * The handler SliderRelativeLayout posts its slide-back steps on.
 */
class SliderMessageHandler extends Handler {
	SliderMessageHandler(SliderRelativeLayout layout) {
	}
}
