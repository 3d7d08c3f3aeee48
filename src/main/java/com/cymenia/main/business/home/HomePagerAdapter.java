/*
 * Adapts a caller-owned list of prebuilt BaseMvpFragment pages to a ViewPager. The count, titles
 * and page instances all come from that list by position, so page order and tab strip titles
 * follow it.
 */
package com.cymenia.main.business.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivomex.base.mvp.BaseMvpFragment;

import java.util.List;

/**
 *    <pre>
 *    desc   : 首页页面适配器
 * </pre>
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<BaseMvpFragment> fragments;

    public HomePagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        BaseMvpFragment fragment = fragments.get(position);
        return fragment.getTitle();
    }

    // 返回指定位置的页面
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating a new page, so each position maps to
        // its prebuilt fragment.
        BaseMvpFragment fragment = fragments.get(position);
        return fragment;
    }

}
