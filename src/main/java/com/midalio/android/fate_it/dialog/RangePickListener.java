package com.midalio.android.fate_it.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

/**
 * Two lists in turn: the lower end, then the upper end (不限 or not below the lower one).
 */
class RangePickListener implements DialogInterface.OnClickListener {
	final Context context;
	final RangeSelectCallback callback;
	final String title;
	final Map options;
	List<Integer> codes;
	Integer min;
	String end;

	RangePickListener(Context context, RangeSelectCallback callback, String title, Map options) {
		this.context = context;
		this.callback = callback;
		this.title = title;
		this.options = options;
	}

	void show(String start, String end) {
		this.end = end;
		codes = CityPicker.sortedCodes(options);
		codes.add(0, 0);
		showList("(最低)", start);
	}

	private void showList(String suffix, String current) {
		String[] labels = CityPicker.labels(options, codes);
		new AlertDialog.Builder(context).setTitle(title + suffix)
				.setSingleChoiceItems(labels, CityPicker.indexOf(labels, current), this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (min == null) {
			min = codes.get(which);
			codes = CityPicker.sortedCodes(options);
			for (int i = codes.size() - 1; i >= 0; i--) {
				if (codes.get(i) < min) {
					codes.remove(i);
				}
			}
			codes.add(0, 0);
			showList("(最高)", end);
		} else {
			callback.onRangeSelected(min, codes.get(which));
		}
	}
}
