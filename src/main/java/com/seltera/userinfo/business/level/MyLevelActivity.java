/*
 * Host screen with two level tabs built from one UserLevelInfo, taken from the launching intent or
 * from saved state. initEventAndData creates a UserLevelFragment and a GoddessLevelFragment from
 * that object and hands them to LevelPagerAdapter. It then binds the tab strip to the pager and
 * opens the second tab when the signed-in user is a goddess. The adapter reads page titles from
 * the fragments themselves, and onSaveInstanceState keeps the user so a recreated screen builds
 * its pages from the same data.
 */
package com.seltera.userinfo.business.level;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;
import com.seltera.userinfo.R;
import com.seltera.userinfo.business.index.UserLevelInfo;

import java.util.ArrayList;
import java.util.List;

public class MyLevelActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * This key names both the intent extra and the saved-state entry.
     */
    public static final String EXTRA_USER = ConfigStrings.getString("");

    private PagerSlidingTabStripUser tabBar;
    private ViewPager viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private LevelPagerAdapter pagerAdapter;

    UserLevelInfo user;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_my_level;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        user = (UserLevelInfo) getIntent().getSerializableExtra(EXTRA_USER);
        if (savedInstanceState != null ) {
            user = (UserLevelInfo) savedInstanceState.getSerializable(EXTRA_USER);
        }

        tabBar = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        // The order fixes the tab indexes: 0 is the user page and 1 is the goddess page, and the
        // setCurrentItem choice below relies on that.
        fragments.add(UserLevelFragment.newInstance(user));
        fragments.add(GoddessLevelFragment.newInstance(user));

        pagerAdapter = new LevelPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setViewPager(viewPager);
        tabBar.setIndicatorRound(DeviceUtils.dpToPx(mContext, 2.0F));
        // With a limit equal to the page count, 2 here, the pager keeps both pages' views instead
        // of destroying the one that is off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This callback only logs the scroll position and offset; page changes trigger no
                // other work.
                Log.d(ConfigStrings.getString(""), ConfigStrings.getString("") + position + ConfigStrings.getString("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }
        });
        // The first tab shown is chosen from the signed-in user in UserManager, not from the
        // passed UserLevelInfo.
        if (UserManager.getInstance(mContext).getUser().isGoddess()) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private ImageView backView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is registered with this listener, and tapping it closes the screen.
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * The adapter serves pages from the list it is given and holds the same list object as the
     * activity. On recreation, FragmentPagerAdapter reuses the fragments the FragmentManager has
     * already restored and calls getItem only for positions that are missing.
     */
    public static class LevelPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public LevelPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each page's title comes from its fragment's getTitle; any other fragment type gets
            // an empty title.
            Fragment fragment = fragments.get(position);
            if (fragment instanceof UserLevelFragment) {
                return ((UserLevelFragment) fragment).getTitle();
            } else if (fragment instanceof GoddessLevelFragment) {
                return ((GoddessLevelFragment) fragment).getTitle();
            } else {
                return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_USER, user);
    }
}
