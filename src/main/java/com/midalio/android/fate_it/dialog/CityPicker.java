package com.midalio.android.fate_it.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.midalio.android.fate_it.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 资料选择对话框: the value, range, region, date, text and contact pickers of the profile and
 * partner-requirement screens, and the logout confirmation. Value pickers offer UserManager's
 * option tables; with unlimited set, 不限 (code 0) comes first.
 */
public class CityPicker {

	/** 退出登录确认 (message null: the default text); the confirm button carries the dialog as its tag. */
	public static void show(Context context, View.OnClickListener confirmListener, String message) {
		ConfirmDialog dialog = new ConfirmDialog(context, message != null ? message : "确定要退出当前账号吗？");
		dialog.setConfirmListener(confirmListener);
		dialog.show();
	}

	public static void show(Context context, RegionSelectCallback callback, String province, String city, String title) {
		new AreaPickListener(context, callback, title, false).show(province, city);
	}

	public static void showAreaPicker(Context context, RegionSelectCallback callback, String province, String city) {
		new AreaPickListener(context, callback, "所在地区", false).show(province, city);
	}

	/** 择偶地区, with 不限. */
	public static void showRangePicker(Context context, RegionSelectCallback callback, String province, String city) {
		new AreaPickListener(context, callback, "地区", true).show(province, city);
	}

	public static void showRangePicker(Context context, RangeSelectCallback callback, String start, String end) {
		new RangePickListener(context, callback, "年龄", UserManager.getInstance().getAgeOptions()).show(start, end);
	}

	public static void showHeightRangePicker(Context context, RangeSelectCallback callback, String start, String end) {
		new RangePickListener(context, callback, "身高", UserManager.getInstance().getHeightOptions()).show(start, end);
	}

	public static void showPicker(Context context, ValueSelectCallback callback, String current, boolean unlimited) {
		showValues(context, callback, "年龄", UserManager.getInstance().getAgeOptions(), current, unlimited);
	}

	public static void showHeightPicker(Context context, ValueSelectCallback callback, String current, boolean unlimited) {
		showValues(context, callback, "身高", UserManager.getInstance().getHeightOptions(), current, unlimited);
	}

	public static void showIncomePicker(Context context, ValueSelectCallback callback, String current, boolean unlimited) {
		showValues(context, callback, "月收入", UserManager.getInstance().getIncomeOptions(), current, unlimited);
	}

	public static void showMarriagePicker(Context context, ValueSelectCallback callback, String current, boolean unlimited) {
		showValues(context, callback, "婚姻状况", UserManager.getInstance().getMaritalOptions(), current, unlimited);
	}

	public static void showEducationPicker(Context context, ValueSelectCallback callback, String current, boolean unlimited) {
		showValues(context, callback, "学历", UserManager.getInstance().getEducationOptions(), current, unlimited);
	}

	public static void showJobPicker(Context context, ValueSelectCallback callback, String current, boolean unlimited) {
		showValues(context, callback, "职业", UserManager.getInstance().getJobOptions(), current, unlimited);
	}

	public static void showWeightPicker(Context context, ValueSelectCallback callback, String current, boolean unlimited) {
		showValues(context, callback, "体重", UserManager.getInstance().getWeightOptions(), current, unlimited);
	}

	public static void showStarPicker(Context context, ValueSelectCallback callback, String current, boolean unlimited) {
		showValues(context, callback, "星座", UserManager.getInstance().getZodiacOptions(), current, unlimited);
	}

	private static void showValues(Context context, ValueSelectCallback callback, String title, Map options,
			String current, boolean unlimited) {
		List<Integer> codes = sortedCodes(options);
		if (unlimited) {
			codes.add(0, 0);
		}
		String[] labels = labels(options, codes);
		new AlertDialog.Builder(context).setTitle(title)
				.setSingleChoiceItems(labels, indexOf(labels, current), new ValuePickListener(callback, codes, labels)).show();
	}

	static int indexOf(String[] labels, String label) {
		for (int i = 0; i < labels.length; i++) {
			if (labels[i].equals(label)) {
				return i;
			}
		}
		return -1;
	}

	/** The codes of an option table (label to code string), in order. */
	static List<Integer> sortedCodes(Map options) {
		List<Integer> codes = new ArrayList<Integer>();
		if (options != null) {
			for (Object code : options.values()) {
				codes.add(Integer.valueOf((String) code));
			}
		}
		Collections.sort(codes);
		return codes;
	}

	/** The labels for codes; code 0 is 不限. */
	static String[] labels(Map options, List<Integer> codes) {
		String[] labels = new String[codes.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = "不限";
			for (Object entry : options.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				if (e.getValue().equals(String.valueOf(codes.get(i)))) {
					labels[i] = (String) e.getKey();
				}
			}
		}
		return labels;
	}

	public static void showTextInput(Context context, String current, InputCallback callback) {
		InputDialog dialog = new InputDialog(context, "修改昵称", "确定");
		dialog.setText(current);
		dialog.setInputCallback(callback);
		dialog.show();
	}

	public static void showQqAuth(Context context, AuthCallback callback, String qq, int power) {
		showAuth(context, callback, "QQ", qq, power);
	}

	public static void showMobileAuth(Context context, AuthCallback callback, String mobile, int power) {
		showAuth(context, callback, "手机号码", mobile, power);
	}

	private static void showAuth(Context context, AuthCallback callback, String title, String value, int power) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText input = new EditText(context);
		input.setText(value);
		layout.addView(input);
		RadioGroup group = new RadioGroup(context);
		String[] powers = { "仅对VIP开放", "保密" };
		for (int i = 0; i < powers.length; i++) {
			RadioButton button = new RadioButton(context);
			button.setId(i + 1);
			button.setText(powers[i]);
			group.addView(button);
		}
		group.check(power == 2 ? 2 : 1);
		layout.addView(group);
		new AlertDialog.Builder(context).setTitle(title).setView(layout)
				.setPositiveButton("确定", new AuthConfirmListener(callback, input, group))
				.setNegativeButton("取消", null).show();
	}

	public static void showBirthdayPicker(Context context, DateSelectCallback callback, int year, int month, int day) {
		if (year <= 0) {
			year = 1990;
			month = 1;
			day = 1;
		}
		new DatePickerDialog(context, new BirthdayPickListener(callback), year, month - 1, day).show();
	}
}
