package com.midalio.android.fate_it.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.midalio.android.fate_it.bean.PhotoInfo;
import com.midalio.android.fate_it.ui.PhotoDisplayFragment;

import java.util.List;

public class PhotoDiaplayAdapter extends FragmentStatePagerAdapter {

	private int count;
	private List photos;

	/**
	 * 缓存已创建的Fragment对象
	 */
	private PhotoDisplayFragment[] fragments;

	public PhotoDiaplayAdapter(FragmentManager fm, List photos) {
		super(fm);
		this.photos = photos;
		count = photos.size();
		fragments = new PhotoDisplayFragment[count];
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		if(fragments[position] == null){
			fragments[position] = new PhotoDisplayFragment();
			Bundle bundle = new Bundle();
			bundle.putString("pic", ((PhotoInfo) photos.get(position)).getUrl());
			fragments[position].setArguments(bundle);
		}
		return fragments[position];
	}

}
