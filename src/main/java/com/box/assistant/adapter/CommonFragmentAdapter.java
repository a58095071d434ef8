/*
 * Pages a fixed list of fragments and gives each page a title from a two-entry array.
 */
package com.box.assistant.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.List;

public class CommonFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Indexed by position in getPageTitle, so a fragments list longer than two has no title for
     * its later pages.
     */
    private String[] titles = new String[]{"下载任务","管理"};

    public CommonFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("-->>","选中了 第 "+position+" item");
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        return titles[position];
    }
}
