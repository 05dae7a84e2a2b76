// Stand-in for the lflibrary ViewUtils: sets a view's background drawable.
package com.lflibrary.android.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
