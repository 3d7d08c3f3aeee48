/*
 * Serves tab pages from a fixed fragment list, taking each title by index from a parallel array;
 * the page count follows the fragment list alone.
 */
package com.seltera.userinfo.business.personalcenter.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The tabs of a profile page (info, dynamics, videos, photos) with their titles. */
public class UserPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public UserPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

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
        // A titles array shorter than the fragment list gives the extra tabs an empty title
        // instead of throwing; with 4 fragments and 3 titles, tab 3 shows "".
        return position < titles.length ? titles[position] : "";
    }
}
