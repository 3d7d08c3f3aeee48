/*
 * Serves a fixed list of BaseMvpFragment pages, owned by the caller, to a ViewPager, using each
 * fragment's own title as its tab label; the activity and the detail fragment both use it.
 */
package com.seltera.userinfo.business.mypacket.child.mili;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivomex.base.mvp.BaseMvpFragment;

import java.util.List;

public class MiLiIncomePagerAdapter extends FragmentPagerAdapter {

    private List<BaseMvpFragment> fragments;

    public MiLiIncomePagerAdapter(FragmentManager fm,List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragments == null ? 0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
