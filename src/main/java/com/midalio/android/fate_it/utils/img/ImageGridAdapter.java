/*
 * Fills the picker's image grid. When activity.currentFolderIndex is -1 the grid shows all images,
 * with a camera tile in cell 0 and every later cell shifted down by one index; otherwise it shows
 * only the chosen folder's images. Each image cell reuses an ImageGridViewHolder and reflects the
 * activity's selection state. It loads its thumbnail through the shared BitmapLoader, tagging the
 * thumbnail with the image path so ImageGridLoadCallback can find it.
 */
package com.midalio.android.fate_it.utils.img;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.midalio.android.fate_it.R;

class ImageGridAdapter extends BaseAdapter {
    final PickOrTakeImageActivity activity;

    ImageGridAdapter(PickOrTakeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {

        // 如果有 照相机 的按键，则总数要多一行
        if (activity.currentFolderIndex == -1) {
            // All-images mode adds one cell for the camera tile, so 10 images give 11 cells.
            return activity.allImages.size() + 1;
        }

        return activity.folders
                .get(activity.currentFolderIndex).images.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // 相机按钮
        if (activity.currentFolderIndex == -1 && position == 0) {
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundResource(R.drawable.icon_camera);

            imageView.setOnClickListener(new ImageGridCameraListener(this));
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    activity.itemSize, activity.itemSize));
            return imageView;
        }

        // 有另外加载按钮
        if (activity.currentFolderIndex
                == -1) {
            // Shift past the camera tile so that cell 1 maps to image index 0.
            position = position - 1;
        }

        final String imagePath = activity.getImagePath(position);
        activity.currentImage = activity.getImageAt(position);

        final ImageGridViewHolder holder;
        View itemView;
        // A recycled camera tile has no tag, so it fails this check and a fresh cell is inflated
        // instead of being cast to a holder.
        if (convertView == null
                || convertView.getTag() == null) {
            itemView = activity.inflater.inflate(
                    R.layout.list_item_tile_grid, null);
            holder = new ImageGridViewHolder(this.activity);
            holder.thumbnail =
                    (ImageView) itemView.findViewById(R.id.grid_item_thumbnail);
            holder.selectionOverlay = itemView
                    .findViewById(R.id.grid_item_selected);
            holder.checkIcon =
                    (ImageView) itemView.findViewById(R.id.grid_item_check);
            if (activity.pickMode == 1) {
                holder.checkIcon.setVisibility(View.GONE);
            }

            // One listener serves both the thumbnail and the check icon. It receives the holder,
            // whose position is updated on each bind.
            final ImageItemClickListener itemClickListener = new ImageItemClickListener(this.activity, holder);

            holder.thumbnail.setOnClickListener(itemClickListener);
            holder.checkIcon.setOnClickListener(itemClickListener);

            itemView.setTag(holder);
            itemView.setLayoutParams(new AbsListView.LayoutParams(
                    activity.itemSize, activity.itemSize));
        } else {
            itemView = convertView;
            holder = (ImageGridViewHolder) itemView.getTag();
        }

        // In all-images mode this is already the image index, not the cell index.
        holder.position = position;
        if (activity.isSelected(position)) {
            holder.selectionOverlay.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.icon_checked);
        } else {
            holder.selectionOverlay.setVisibility(View.GONE);
            holder.checkIcon.setImageResource(R.drawable.icon_uncheck);
        }
        // Release the path this recycled cell showed before registering the new one, so
        // BitmapLoader's register and unregister calls stay paired.
        if (holder.thumbnail.getTag() != null) {
            String tag = (String) holder.thumbnail.getTag();
            BitmapLoader.getInstance(this.activity).unregister(tag);
        }
        BitmapLoader.getInstance(this.activity).register(imagePath);
        holder.thumbnail.setTag(imagePath);
        // Thumbnails are requested at the grid cell size, and the image index is passed as the
        // callback's extra parameter.
        Bitmap bitmap = BitmapLoader.getInstance(this.activity).loadBitmap(imagePath,
                activity.itemSize, activity.itemSize,
                new ImageGridLoadCallback(this), position);
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(activity.getResources(),
                    bitmap);
            holder.thumbnail.setBackgroundDrawable(bd);
        } else {
            holder.thumbnail
                    .setBackgroundResource(R.drawable.bg_tile_image_placeholder);
        }
        return itemView;
    }
}
