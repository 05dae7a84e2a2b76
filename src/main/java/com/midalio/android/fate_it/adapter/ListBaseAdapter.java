/*
 * Gives subclasses a BaseAdapter whose count, item lookup and empty check all tolerate a null
 * list. Subclasses supply getView and can inflate row layouts through inflateItemView. setItems
 * swaps the backing list and notifies observers so the list redraws.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter extends BaseAdapter {

	private List items = null;

	private Context context = null;

	public ListBaseAdapter(Context context, List items) {
		super();

		this.context = context;
		this.items = items;
	}

	public View inflateItemView(int layoutId) {
		return LayoutInflater.from(this.context).inflate(layoutId, null);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing for a null list or a position outside 0 to size-1;
		// position 5 on a five-item list gives null.
		return this.items == null || position < 0 || position >= this.items.size()? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEmpty(){
		return this.items == null ? true : this.items.isEmpty();
	}

}
