/*
 * List adapter for VipMember that builds one purchase row per LabelValueInfo item, showing its
 * name, description and optional daily price. Each buy button gets a VipMemberBuyListener, which
 * reads this adapter's context field to open the payment action.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.LabelValueInfo;

import java.util.List;

class VipMemberAdapter extends BaseAdapter {
    final VipMember member;
    Context context;
    /**
     * This is a raw list whose elements are cast to LabelValueInfo in getView, so any other
     * element type throws ClassCastException.
     */
    private List items;
    private LayoutInflater inflater;

    public VipMemberAdapter(VipMember member, Context context, List items) {
        this.member = member;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and replaces the passed-in view, so visibility set
        // on an earlier row never carries over.
        view = inflater.inflate(R.layout.c_paylist, null);

        ImageView imgBg = (ImageView) view.findViewById(R.id.c_payitem_bg);
        TextView title = (TextView) view.findViewById(R.id.c_payitem_txt);
        TextView explain = (TextView) view.findViewById(R.id.c_payitem_explain);
        TextView price = (TextView) view.findViewById(R.id.c_payitem_unitprice);
        Button buy = (Button) view.findViewById(R.id.c_payitem_buy);

        LabelValueInfo item = (LabelValueInfo) items.get(i);

        // Only the first row shows the background image.
        if (i == 0) {
            imgBg.setVisibility(View.VISIBLE);
        } else {
            imgBg.setVisibility(View.GONE);
        }

        title.setText(item.getName());
        explain.setText(item.getDescription());

        // A null or empty price hides the price text; a price of 3 shows (平均3元/每天).
        if ("".equals(item.getPrice()) || item.getPrice() == null) {
            price.setVisibility(View.GONE);
        } else {
            price.setText("(平均" + item.getPrice() + "元/每天)");
        }

        // The tag records the row index; the buy listener works from the item it is given.
        buy.setTag(i);
        buy.setOnClickListener(new VipMemberBuyListener(this, item));

        return view;
    }
}
