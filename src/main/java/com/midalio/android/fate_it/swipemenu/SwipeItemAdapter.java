package com.midalio.android.fate_it.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Wraps each row of the list's adapter as [check box][row][menu]; the list decides which of the
 * outer two show.
 */
class SwipeItemAdapter extends BaseAdapter implements WrapperListAdapter, View.OnClickListener {
	private final SwipeListView listView;
	private final ListAdapter adapter;

	SwipeItemAdapter(SwipeListView listView, ListAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		View content = row == null ? null : row.getChildAt(1);
		View newContent = adapter.getView(position, content, parent);
		if (row == null) {
			Context context = parent.getContext();
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			CheckBox box = new CheckBox(context);
			box.setClickable(false);
			box.setFocusable(false);
			row.addView(box);
			row.addView(newContent, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			LinearLayout menuView = new LinearLayout(context);
			SwipeMenu menu = listView.getMenu(getItemViewType(position));
			for (int i = 0; i < menu.titles.size(); i++) {
				TextView item = new TextView(context);
				item.setText(menu.titles.get(i));
				item.setTextColor(Color.WHITE);
				item.setBackgroundColor(menu.colors.get(i));
				item.setGravity(Gravity.CENTER);
				item.setPadding(40, 0, 40, 0);
				item.setOnClickListener(this);
				menuView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			row.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (newContent != content) {
			row.removeViewAt(1);
			row.addView(newContent, 1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		CheckBox box = (CheckBox) row.getChildAt(0);
		box.setVisibility(listView.isEditMode() ? View.VISIBLE : View.GONE);
		box.setChecked(listView.isChecked(position));
		ViewGroup menuView = (ViewGroup) row.getChildAt(2);
		menuView.setVisibility(listView.isMenuOpen(position) ? View.VISIBLE : View.GONE);
		for (int i = 0; i < menuView.getChildCount(); i++) {
			menuView.getChildAt(i).setTag(position);
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		listView.onMenuItemClick((Integer) v.getTag(), v);
	}
}
