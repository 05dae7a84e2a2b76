/*
 * Caches the views of one folder list row and its position; FolderListAdapter stores it as the
 * row's tag.
 */
package com.midalio.android.fate_it.utils.img;

import android.widget.ImageView;
import android.widget.TextView;

class FolderListViewHolder {
    public ImageView thumbnail;
    public int position;
    public TextView name;
    public TextView count;
    public ImageView pickedIcon;

    FolderListViewHolder(PickOrTakeImageActivity activity) {

    }
}
