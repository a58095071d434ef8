/*
 * Serves a fixed list of fragments by position; the page count is the list size, and each position
 * maps straight to a list index.
 */
package com.box.assistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomePageFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public HomePageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
