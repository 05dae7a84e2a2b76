package com.midalio.android.fate_it.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.midalio.android.fate_it.ui.custom.XListView;

/**
 * An XListView whose rows show a menu when swiped left, and an edit mode in which every row has a
 * check box and a tap checks it.
 */
public class SwipeListView extends XListView {
	private SwipeMenuCreator menuCreator;
	private SwipeListListener listener;
	private SwipeItemAdapter wrapper;
	private final SparseArray<SwipeMenu> menus = new SparseArray<SwipeMenu>();
	private final SparseBooleanArray checked = new SparseBooleanArray();
	private boolean editMode;
	private int openPosition = -1;
	private int touchPosition;
	private boolean swiping;
	private float downX;
	private float downY;
	private int touchSlop;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setSwipeItemClickedListener(SwipeListListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		wrapper = new SwipeItemAdapter(this, adapter);
		super.setAdapter(wrapper);
	}

	SwipeMenu getMenu(int viewType) {
		SwipeMenu menu = menus.get(viewType);
		if (menu == null) {
			menu = new SwipeMenu(getContext(), viewType);
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			menus.put(viewType, menu);
		}
		return menu;
	}

	boolean isEditMode() {
		return editMode;
	}

	boolean isChecked(int position) {
		return checked.get(position);
	}

	boolean isMenuOpen(int position) {
		return position == openPosition;
	}

	public void startEditMode() {
		editMode = true;
		openPosition = -1;
		checked.clear();
		invalidateViews();
		if (listener != null) {
			listener.enterEditMode();
		}
	}

	public void exitEditMode() {
		editMode = false;
		checked.clear();
		// the rows may have been deleted while editing
		((BaseAdapter) wrapper.getWrappedAdapter()).notifyDataSetChanged();
		if (listener != null) {
			listener.onEditModeExit();
		}
	}

	public void selectAll() {
		for (int i = 0; i < wrapper.getCount(); i++) {
			checked.put(i, true);
		}
		invalidateViews();
	}

	void onMenuItemClick(int position, View view) {
		openPosition = -1;
		invalidateViews();
		if (listener != null) {
			listener.onMenuItemClicked(position, getMenu(wrapper.getItemViewType(position)), view);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		int itemPosition = position - getHeaderViewsCount();
		if (editMode) {
			if (itemPosition >= 0 && itemPosition < wrapper.getCount()) {
				boolean isChecked = !checked.get(itemPosition);
				checked.put(itemPosition, isChecked);
				invalidateViews();
				if (listener != null) {
					listener.onItemSelected(itemPosition, isChecked);
				}
			}
			return true;
		}
		if (openPosition != -1) {
			openPosition = -1;
			invalidateViews();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!editMode && wrapper != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				touchPosition = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
				}
				if (swiping) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (swiping) {
					swiping = false;
					boolean left = ev.getX() < downX;
					openPosition = left && touchPosition >= 0 && touchPosition < wrapper.getCount()
							&& !getMenu(wrapper.getItemViewType(touchPosition)).titles.isEmpty() ? touchPosition : -1;
					invalidateViews();
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
