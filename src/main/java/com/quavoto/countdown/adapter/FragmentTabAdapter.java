/*
 * Feeds a ViewPager a fixed list of fragments, with one page per list entry. Its titles list is
 * used only when its size matches the page count.
 */
package com.quavoto.countdown.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavoto.countdown.base.BaseFragment;

import java.util.ArrayList;

/**
 * Description  tab适配器
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list is replaced by an empty one, so getCount and getItem need no null checks.
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // If there are no titles, or their count differs from the fragment count (for example 2
        // titles for 3 pages), the base class title is returned instead of indexing titles.
        if (titles == null || titles.size() != fragments.size()) {
            return super.getPageTitle(position);
        } else {
            return titles.get(position);
        }
    }


}
