/*
 * Fills the folder chooser list. Row 0 is an entry for all photos, and each following row maps to
 * activity.folders at position minus one. A row shows a name, an image count, a tick when it
 * matches activity.currentFolderIndex (-1 meaning all photos), and a thumbnail of the folder's
 * first image. Thumbnails go through the shared BitmapLoader. The thumbnail tag is the image path,
 * with "all" appended for row 0, and FolderListLoadCallback uses the same tag to find the view
 * when the bitmap arrives.
 */
package com.midalio.android.fate_it.utils.img;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;

import java.io.File;

class FolderListAdapter extends BaseAdapter {
    /**
     * Row type of the all-photos entry; the value is also passed as the load callback's extra
     * parameter.
     */
    final static int TYPE_ALL_PHOTO = 0;
    private final static int TYPE_NORMAL = 1;
    final PickOrTakeImageActivity activity;

    FolderListAdapter(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // One extra row for the all-photos entry, so three folders give four rows.
        return activity.folders.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_ALL_PHOTO;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        final FolderListViewHolder holder;
        // A recycled view without a holder tag is treated like no view, and a fresh row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            itemView = activity.inflater.inflate(
                    R.layout.folder_list_item, null);
            holder = new FolderListViewHolder(this.activity);
            holder.thumbnail = (ImageView) itemView
                    .findViewById(R.id.folder_list_item_thumbnail);
            holder.name = (TextView) itemView.findViewById(R.id.folder_list_item_name);
            holder.pickedIcon =
                    (ImageView) itemView.findViewById(R.id.folder_list_picked_icon);
            holder.count =
                    (TextView) itemView.findViewById(R.id.folder_list_item_count);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (FolderListViewHolder) itemView.getTag();
        }
        holder.position = position;
        holder.name.setTag(position);
        String path;
        if (getItemViewType(position) == TYPE_ALL_PHOTO) {
            holder.name.setText(this.activity
                    .getString(R.string.all_photos) + "   ");
            int imageCount = 0;
            // The all-photos count is the sum of every folder's image count; folders of 3 and 5
            // images give 8.
            for (ImageFolder f : activity.folders) {
                imageCount += f.images.size();
            }
            holder.count.setText(imageCount + "张");
            // The all-photos row uses the first image of the first folder as its thumbnail.
            path = activity.folders.get(0).images
                    .getPath(0);
            if (activity.currentFolderIndex
                    == -1) {
                holder.pickedIcon.setTag("picked");
                holder.pickedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.pickedIcon.setTag(null);
                holder.pickedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.count
                    .setText(activity.folders
                            .get(position - 1).images.size()
                            + "张");
            // Rows are offset by one from folders, so row 2 is ticked when currentFolderIndex is
            // 1.
            if (activity.currentFolderIndex
                    == position - 1) {
                holder.pickedIcon.setTag("picked");
                holder.pickedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.pickedIcon.setTag(null);
                holder.pickedIcon.setVisibility(View.INVISIBLE);
            }
            holder.name.setText(new File(
                    activity.folders.get(position - 1).path)
                    .getName() + "   ");
            path = activity.folders
                    .get(position - 1).images.getPath(0);
        }

        if (path == null)
            return null;

        // Before the row is reused, the path it last showed is unregistered from BitmapLoader. For
        // row 0 the trailing "all" is stripped first, so the plain path registered earlier is the
        // one released.
        if (holder.thumbnail.getTag() != null) {
            String temp = (String) holder.thumbnail.getTag();
            if (getItemViewType(position) == TYPE_ALL_PHOTO && temp.endsWith("all")) {
                temp = temp.substring(0, temp.length() - "all".length());
            }
            BitmapLoader.getInstance(activity).unregister(temp);
        }
        // Row 0 and row 1 show the same first image, so the "all" suffix is what keeps their
        // thumbnail tags distinct for findViewWithTag.
        BitmapLoader.getInstance(activity).register(path);
        if (getItemViewType(position) == TYPE_ALL_PHOTO) {
            holder.thumbnail.setTag(path + "all");
        } else {
            holder.thumbnail.setTag(path);
        }
        // Thumbnails are requested at 225 by 225. A bitmap already available is set at once;
        // otherwise a placeholder shows until FolderListLoadCallback replaces it.
        Bitmap bitmap = BitmapLoader.getInstance(
                activity).loadBitmap(path, 225, 225,
                new FolderListLoadCallback(this), getItemViewType(position));
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(
                    activity.getResources(), bitmap);
            holder.thumbnail.setBackgroundDrawable(bd);
        } else {
            holder.thumbnail
                    .setBackgroundResource(R.drawable.bg_folder_list_item_thumbnail_placeholder);
        }
        return itemView;
    }
}
