/*
 * Shows PhotoInfo items as square grid thumbnails with an optional review-status label. Each image
 * loads asynchronously through the shared Universal Image Loader instance, using options built
 * once in the constructor. The width passed to the constructor sets every image to a square of
 * that many pixels and stretches the label to match. Cells are recycled through an ImageGridHolder
 * kept in each view's tag, so every branch of getView sets the label's visibility explicitly.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.PhotoInfo;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater;
    private List items;
    /**
     * Side length in pixels for both image dimensions and the label width; it is applied only when
     * a cell is first inflated.
     */
    private int size;

    private ImageLoader imageLoader;

    public ImageGridAdapter(Context context, List items, int markWidth) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.size = markWidth;

        imageLoader = ImageLoader.getInstance();

        this.initImageOptions();
    }

    /**
     * One placeholder covers loading, empty-URI and failed loads. Results are cached in memory and
     * on disk, EXIF orientation is honoured, and RGB_565 halves bitmap memory compared with
     * ARGB_8888 at the cost of alpha.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_default)
                .showImageForEmptyUri(R.drawable.photo_default)
                .showImageOnFail(R.drawable.photo_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {

        return this.items.size();
    }

    @Override
    public Object getItem(int position) {

        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridHolder holder;
        if (convertView == null) {
            holder = new ImageGridHolder(this);
            convertView = inflater.inflate(R.layout.grid_item_image, null);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.photo_icon);
            holder.label = (TextView) convertView
                    .findViewById(R.id.photo_label);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    size, size);
            holder.icon.setLayoutParams(params);

            // The cast requires the label's parent in grid_item_image to be a RelativeLayout; only
            // the width is changed, so the label spans the square image.
            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) holder.label
                    .getLayoutParams();
            labelParams.width = size;
            holder.label.setLayoutParams(labelParams);

            convertView.setTag(holder);
        } else {
            holder = (ImageGridHolder) convertView.getTag();
        }

        PhotoInfo info = (PhotoInfo) items.get(position);
        String url = info.getUrl();
        // A null or empty URL skips the loader entirely and falls through to the default image.
        if (url != null && !"".equals(url)) {
            imageLoader.displayImage(url, holder.icon, imageOptions);

            // Status 1 hides the label, 0 shows a blue label, and any other value, for example 2
            // or -1, shows a red one.
            if (info.getAuditStatus() == 1) {
                holder.label.setVisibility(View.GONE);
            } else {
                holder.label.setVisibility(View.VISIBLE);
                if (info.getAuditStatus() == 0) {
                    holder.label.setText("审核中");
                    holder.label.setBackgroundResource(R.color.blue1);
                } else {
                    holder.label.setText("未通过");
                    holder.label.setBackgroundResource(R.color.red1);
                }

            }
        } else {
            // The label is hidden here too; otherwise a recycled cell could keep the status label
            // of a previous photo.
            holder.icon.setImageResource(R.drawable.photo_default);
            holder.label.setVisibility(View.GONE);
        }

        return convertView;
    }

}
