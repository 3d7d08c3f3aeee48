/*
 * Serves the given fragment list to a pager by position. The page count is the list size, and each
 * tab label is the fragment's setTitle value, or null when it is unset.
 */
package com.mivomex.base.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivomex.base.mvp.BaseMvpFragment;

import java.util.List;

/**
 * Pages of a tabbed screen: one fragment per tab, each tab titled by its fragment's title.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseMvpFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<? extends BaseMvpFragment> fragments) {
        super(fm);
        // The list is kept by reference, so changes to it are picked up only after
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
