/*
 * Hosts the home screen's top tabs. It reads an AppTabItemBean from the arguments or saved state
 * and builds one child page per recognised tab type, in tab_list order. That list goes to
 * HomePagerAdapter behind a ViewPager linked to a PagerSlidingTabStripUser. The fragments list is
 * shared by reference with the adapter and the page-change listener, and currentFragment tracks
 * the visible page. Pages that implement ResultListener are told whether they are shown, both on
 * page selection and when this fragment is hidden or shown. updateSubTab moves to the page for a
 * tab type string, first called with the bean's select value.
 */
package com.cymenia.main.business.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.policy.ResultListener;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.lorvelia.discovermodule.discover.DiscoverFragment;
import com.lanvalia.makefriend.business.home.MakeFriendIndexFragment;
import com.mmff.ffmm.R;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.AppTabItemBean;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

/**
 *    <pre>
 *    desc   : 首页Fragment
 * </pre>
 */
public class HomeFragment extends BaseMvpFragment {
    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    /**
     * Key under which tabItem is read from arguments and saved state, and under which each private
     * tab's item is passed to its routed page.
     */
    public static final String TAB_ITEM_KEY = ConfigStrings.getString("");
    private HomePagerAdapter pagerAdapter;
    /**
     * Tab configuration; when null, no pages are built and the pager stays empty.
     */
    private AppTabItemBean tabItem;

    /**
     * Kept so updateSubTab can find this page's index; with duplicate tab types the later page
     * replaces the earlier reference.
     */
    private MakeFriendIndexFragment makeFriendFragment;

    private Fragment privateFragment;

    private DiscoverFragment discoverFragment;

    /**
     * Pages in pager order; this same list is given to HomePagerAdapter, so it is filled before
     * the adapter is set.
     */
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();

    private BaseMvpFragment currentFragment;//当前选中的页面

    private void initView() {
        tabStrip = (PagerSlidingTabStripUser) mContentView.findViewById(R.id.tab_view);
        viewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);

        //搜索
        mContentView.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a routed page with an extra set to 2; the route path and key both come
                // from ConfigStrings.
                RouteBuilder builder = Router.get().build(ConfigStrings.getString(""));
                builder.with(ConfigStrings.getString(""), 2);
                builder.navigate(mActivity);
            }
        });

        // Defaults to MakeFriend when there is no bean; otherwise the bean's select value wins,
        // and if that is null or empty, updateSubTab does nothing.
        String tabSelected = TabType.MakeFriend.getType();
        if (tabItem != null) {
            tabSelected = tabItem.getSelect();
            List<AppTabItemBean> tabItems = tabItem.getTab_list();
            if (tabItems != null && !tabItems.isEmpty()) {
                for (AppTabItemBean item : tabItems) {
                    // Types the enum does not recognise give null and are skipped, so they get no
                    // page.
                    TabType type = TabType.getInstanceByType(item.getType());
                    if (type != null) {
                        switch (type) {
                            case MakeFriend:
                                makeFriendFragment = MakeFriendIndexFragment.loadTabs(item);
                                fragments.add(makeFriendFragment);
                                break;

                            case Private:
                                RouteBuilder builder = Router.get().build(ConfigStrings.getString(""));
                                builder.with(TAB_ITEM_KEY, item);
                                builder.with(ConfigStrings.getString(""), false);
                                // This page joins the pager only if it is a BaseMvpFragment;
                                // otherwise updateSubTab gets index -1 for it and leaves the pager
                                // where it is.
                                privateFragment = builder.getFragment();
                                if (privateFragment instanceof BaseMvpFragment) {
                                    BaseMvpFragment baseMvpFragment = (BaseMvpFragment) privateFragment;
                                    fragments.add(baseMvpFragment);
                                }
                                break;

                            case Discover:
                                discoverFragment = DiscoverFragment.newInstance(item);
                                fragments.add(discoverFragment);
                                break;
                        }
                    }
                }
            }
        }

        // Example: a tab_list of Discover then MakeFriend gives fragments [discover, makeFriend],
        // so page 0 is Discover.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Registered before updateSubTab, so a move to a later page reaches onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.logInfo(HomeFragment.class.getSimpleName() + ConfigStrings.getString(""));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.logInfo(HomeFragment.class.getSimpleName() + ConfigStrings.getString("") + position+
                        ConfigStrings.getString("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int size = fragments.size();
                for (int i = 0; i < size; i++) {//通知各页面是否被选中
                    BaseMvpFragment fragment = fragments.get(i);
                    // The selected page gets onFailure and every other page gets onSuccess, the
                    // same mapping onHiddenChanged uses (hidden gives onSuccess).
                    boolean isVisible = position == i;
                    if (!isVisible) {
                        if (fragment instanceof ResultListener) {
                            ((ResultListener) fragment).onSuccess();
                        }
                    } else {
                        currentFragment = fragment;
                        if (fragment instanceof ResultListener) {
                            ((ResultListener) fragment).onFailure();
                        }
                    }
                }
            }
        });

        updateSubTab(tabSelected);
        // Set directly so currentFragment is filled even if no selection event ran, as when the
        // chosen page is already current; the guard avoids get on an empty list.
        if (!fragments.isEmpty()) currentFragment = fragments.get(viewPager.getCurrentItem());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_home;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabItem = (AppTabItemBean) bundle.getSerializable(TAB_ITEM_KEY);
        }
        // Saved state is read after the arguments, so a restored bean replaces the one passed in.
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(TAB_ITEM_KEY);
        }
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.logInfo(ConfigStrings.getString("") + hidden);
        // Only the visible child is told. Before initView sets currentFragment, or when there are
        // no pages, the instanceof check fails and nothing is sent.
        if (currentFragment instanceof ResultListener) {
            if (hidden) {
                ((ResultListener) currentFragment).onSuccess();
            } else {
                ((ResultListener) currentFragment).onFailure();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores tabItem under the key initEventAndData reads, so a recreated fragment rebuilds
        // the same tabs.
        outState.putSerializable(TAB_ITEM_KEY, tabItem);
    }

    public void updateSubTab(String tab) {
        if (TextUtils.isEmpty(tab)) return;

        // Index starts at 0, so an unrecognised type selects the first page when one exists. A
        // type whose page was never built gives indexOf -1 and no change. Example: fragments
        // [discover, makeFriend] and a MakeFriend tab give index 1.
        int index = 0;
        TabType type =  TabType.getInstanceByType(tab);
        if (type != null) {
            switch (type) {
                case MakeFriend:
                    index = fragments.indexOf(makeFriendFragment);
                    break;

                case Private:
                    index = fragments.indexOf(privateFragment);
                    break;

                case Discover:
                    index = fragments.indexOf(discoverFragment);
                    break;
            }
        }

        // Rejects -1 and any index past the end, such as 0 on an empty list.
        if (index >= 0 && fragments.size() > index) {
            viewPager.setCurrentItem(index);
        }
    }

}
