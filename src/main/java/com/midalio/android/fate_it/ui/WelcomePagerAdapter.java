/*
 * Pager adapter for the welcome screen that serves fragments from the list it is given: the page
 * count is the list size and each position returns the element at that index.
 */
package com.midalio.android.fate_it.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class WelcomePagerAdapter extends FragmentPagerAdapter {

    final WelcomeAct activity;
    private List fragments;

    public WelcomePagerAdapter(WelcomeAct act, FragmentManager fm, List fragments) {
        super(fm);
        activity = act;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The list is stored as given, so every element must be a Fragment or this cast fails.
        return (Fragment) fragments.get(position);
    }
}
