package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.AppPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的心动: two pages, those whose heart I moved (ListWithButtonView) and mutual hearts
 * (ListPageView). thirdTab is the count badge that CountObserver keeps up to date (message 20001).
 */
public class MyHeartAct extends Activity implements View.OnClickListener {
	TextView thirdTab;
	private ViewPager pager;
	private CountObserver countObserver = new CountObserver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_heart);
		findViewById(R.id.my_heart_back).setOnClickListener(new FinishClickListener2(this));
		findViewById(R.id.my_heart_tab1).setOnClickListener(this);
		findViewById(R.id.my_heart_tab2).setOnClickListener(this);
		thirdTab = (TextView) findViewById(R.id.my_heart_count);
		List pages = new ArrayList();
		pages.add(new ListWithButtonView(this, R.layout.my_heart_list_button).getView());
		pages.add(new ListPageView(this, R.layout.my_heart_list_each).getView());
		pager = (ViewPager) findViewById(R.id.my_heart_pager);
		pager.setAdapter(new AppPagerAdapter(pages));
		MessageCenter.getInstance().register(20001, countObserver);
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem(v.getId() == R.id.my_heart_tab1 ? 0 : 1);
	}

	@Override
	protected void onDestroy() {
		MessageCenter.getInstance().unregister(20001, countObserver);
		super.onDestroy();
	}
}
