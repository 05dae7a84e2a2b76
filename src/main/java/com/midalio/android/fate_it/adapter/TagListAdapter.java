/*
 * Binds PrivilegeItem entries to rows that show an icon, a title and a subtitle. getView inflates
 * a row only when no recycled view is supplied; otherwise it reuses the TagViewHolder stored in
 * the view's tag. It then sets all three views from the item, so no state from a recycled row
 * remains.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.PrivilegeItem;

import java.util.List;

public class TagListAdapter extends BaseAdapter {
    /**
     * A raw list whose items getView casts to PrivilegeItem.
     */
    private List tagList;
    private Context context;
    // XML解析器，用于解析XML布局
    private LayoutInflater inflater;

    public TagListAdapter(Context context, List tagList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.tagList = tagList;
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        if (convertView == null) {
            holder = new TagViewHolder(this);
            convertView = inflater.inflate(R.layout.layout_tag_item, null);
            // 设置图标
            holder.icon = (ImageView) convertView.findViewById(R.id.img_tag_icon);
            // 设置名称
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_tag_title);
            // 设置描述
            holder.subtitleText = (TextView) convertView.findViewById(R.id.txt_tag_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        final PrivilegeItem tagItem = (PrivilegeItem) tagList.get(position);
        // getIconRes is used as a drawable resource id and set as the icon's background, not as
        // its image.
        holder.icon.setBackgroundResource(tagItem.getIconRes());
        holder.titleText.setText(tagItem.getTitle());
        holder.subtitleText.setText(tagItem.getSubtitle());

        return convertView;
    }
}
