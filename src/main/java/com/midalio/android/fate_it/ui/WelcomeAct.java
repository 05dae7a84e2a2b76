/*
 * Shows a three-page intro pager with one dot per page beneath it. onCreate builds the fragments
 * and dots first, then finds the views. It then adds the dots to their layout, attaches the pager
 * adapter and registers a WelcomePageChangeListener that holds this activity. Analytics sessions
 * are paused and resumed along with the activity.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeAct extends FragmentActivity {

	private ViewPager viewPager;
	private LinearLayout dotLayout;

	private List<WelcomeFragment> fragments;
	private List<ImageView> dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_act);
		initFragments();
		findViews();
		setupPager();
		setPageListener();
	}

	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPagerCore);
		dotLayout = (LinearLayout) findViewById(R.id.dot_image_layout);
	}

	public void initFragments() {
		fragments = new ArrayList<WelcomeFragment>();
		dots = new ArrayList<ImageView>();
		// Index i goes into each fragment's arguments under "page", which WelcomeFragment reads to
		// pick its layout. Each dot gets a 10 px margin on both sides.
		for (int i = 0; i < 3; i++) {
			WelcomeFragment fragment = new WelcomeFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("page", i);
			fragment.setArguments(bundle);
			fragments.add(fragment);

			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.leftMargin = 10;
			layoutParam.rightMargin = 10;
			iv.setLayoutParams(layoutParam);
			iv.setBackgroundResource(R.drawable.dot_selector);
			dots.add(iv);
		}
		// The first dot is marked before any dot is in a layout; the state carries over when
		// setupPager adds them.
		selectDot(0);
	}

	private void setPageListener() {
		viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
	}

	private void setupPager() {
		for (ImageView iv : dots) {
			dotLayout.addView(iv);
		}
		viewPager.setAdapter(new WelcomePagerAdapter(WelcomeAct.this, getSupportFragmentManager(),fragments));
	}

	// the current page's dot is shown disabled
	final void selectDot(int position) {
		// Every dot is re-enabled first, so at most one stays disabled. A position past the last
		// dot leaves all dots enabled.
		for (ImageView imageView : dots) {
			imageView.setEnabled(true);
		}
		if(dots.size() > position){
			dots.get(position).setEnabled(false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
