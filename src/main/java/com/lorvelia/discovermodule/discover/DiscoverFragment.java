/*
 * Builds a tabbed discover screen: a ViewPager of child pages under a tab strip, a floating window
 * button, and a publish button that opens a two-choice dialog. The tab configuration arrives as an
 * AppTabItemBean in the newInstance arguments and is kept across recreation through
 * onSaveInstanceState. initEventAndData restores it, registers with EventBus, builds the pages and
 * picks the selected one in initView, then reports the first page view. Each later page change
 * reports again, and a RefreshHintEvent hides the floating window.
 */
package com.lorvelia.discovermodule.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.widget.TabPagerAdapter;
import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.lorvelia.discovermodule.discover.child.dynamic.DynamicListFragment;
import com.lorvelia.discovermodule.discover.child.mydynamic.MyDynamicListFragment;
import com.lorvelia.discovermodule.discover.child.myvideo.MyVideoListFragment;
import com.lorvelia.discovermodule.discover.child.recommend.RecommendVideoFragment;
import com.lorvelia.discovermodule.tab.DiscoverTab;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.RefreshHintEvent;
import com.zalvotix.usermanager.model.AppTabItemBean;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;
import com.valmedor.uikit.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventType;
import analytics.event.report.constant.EventName;

public class DiscoverFragment extends BaseMvpFragment {
    /**
     * Bundle key shared by newInstance, initEventAndData and onSaveInstanceState; all three must
     * use it or the tab item is lost on recreation.
     */
    private static final String TAB_ITEM_KEY = ConfigStrings.getString("");
    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    private List<BaseMvpFragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ImageView publishButton;
    /**
     * Stays null when neither the arguments nor the saved state carry it, which leaves the pager
     * with no pages.
     */
    private AppTabItemBean tabItem;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_fragment_home;
    }

    @Override
    public CharSequence getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    //隐藏悬浮窗口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event){
        // Delivered on the main thread because of ThreadMode.MAIN, so touching the view here is
        // allowed.
        mContentView.findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments are read first and saved state second, so after a recreate the saved tab item
        // replaces the one passed to newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabItem = (AppTabItemBean) bundle.getSerializable(TAB_ITEM_KEY);
        }
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(TAB_ITEM_KEY);
        }

        // EventBus throws when the same subscriber registers twice, so the check lets this run
        // again on the same instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // initView must run first, because onPageActionStatics reads viewPager, which is assigned
        // there.
        initView();
        onPageActionStatics();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the destroyed fragment would keep receiving events.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAB_ITEM_KEY, tabItem);
    }

    private void initView() {
        //创建悬浮窗
        if(!UserManager.getInstance(mActivity).isLogin() ) {
            if(!UserManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {
                View floatingWindowView = mContentView.findViewById(R.id.iv_floating_window);
                floatingWindowView.setVisibility(View.VISIBLE);
                floatingWindowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                        builder.with(ConfigStrings.getString(""), 0);
                        builder.with(ConfigStrings.getString(""), 0);
                        builder.navigation(mActivity);
                    }
                });
            }
        }


        // Read once here; it decides both whether the two personal tabs are added and whether the
        // publish button is shown.
        boolean isGoddessBool = UserManager.getInstance(getActivity()).getUserInfo().isGoddess();
        publishButton = mContentView.findViewById(R.id.iv_publish);

        tabStrip = mContentView.findViewById(R.id.tab_view);
        viewPager = mContentView.findViewById(R.id.view_pager);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIssueDialog();
            }
        });

        fragments.clear();
        // If tabItem.getSelect() returns null, no tab matches it below and page 0 stays selected.
        String selectedType = DiscoverTab.RECOMMEND.getType();
        if (tabItem != null) {
            selectedType = tabItem.getSelect();
            List<AppTabItemBean> items = tabItem.getTab_list();
            if (items != null && !items.isEmpty()) {
                // Pages follow the order of the list. Types that map to no DiscoverTab, or to tabs
                // other than RECOMMEND and DYNAMIC, are skipped, and a type listed twice yields
                // two pages.
                for (AppTabItemBean item : items) {
                    DiscoverTab tab = DiscoverTab.getInstanceByType(item.getType());
                    if (tab != null) {
                        switch (tab) {
                            case RECOMMEND:
                                RecommendVideoFragment fragment_reommend = new RecommendVideoFragment();
                                fragment_reommend.setTitle(DiscoverTab.RECOMMEND.getName());
                                fragments.add(fragment_reommend);
                                break;
                            case DYNAMIC:
                                DynamicListFragment fragment_dy = new DynamicListFragment();
                                fragment_dy.setTitle(DiscoverTab.DYNAMIC.getName());
                                fragments.add(fragment_dy);
                                break;
                        }
                    }
                }

            }
            if(isGoddessBool) {
                MyVideoListFragment myVideoFragment = new MyVideoListFragment();
                myVideoFragment.setTitle(DiscoverTab.MYVIDEO.getName());
                fragments.add(myVideoFragment);

                MyDynamicListFragment myDynamicFragment = new MyDynamicListFragment();
                myDynamicFragment.setTitle(DiscoverTab.MYDYNAMIC.getName());
                fragments.add(myDynamicFragment);
            }

        }
        // index of the tab whose type is the selected one
        int selectedIndex_tab = 0;
        // Matches each page back to its DiscoverTab by title, so titles must equal the names set
        // above. The last match wins: with the pages recommend and dynamic and selectedType equal
        // to dynamic's type, selectedIndex_tab becomes 1.
        for (BaseMvpFragment fragment : fragments) {
            DiscoverTab tab = DiscoverTab.getInstanceByName(fragment.getTitle().toString());
            if (tab != null) {
                if (tab.getType().equals(selectedType)) {
                    selectedIndex_tab = fragments.indexOf(fragment);
                }
            }
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // Keeps every page alive, for example a limit of 4 for four pages, so switching tabs
        // doesn't recreate fragments; ViewPager raises any value below 1 to 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports by position, so indexes 0 and 1 always count as the two page events,
                // whatever tab sits there.
                onPageActionStatics();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(getContext(), 2));
        // With no pages the size is 0, which is not greater than index 0, so no item is set.
        if (fragments.size() > selectedIndex_tab) {
            viewPager.setCurrentItem(selectedIndex_tab);
        }

        if(isGoddessBool){
            publishButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Create the fragment through this method: initEventAndData reads the tab back from these
     * arguments, and without it no pages are built.
     */
    public static DiscoverFragment newInstance(AppTabItemBean tab) {
        Bundle args = new Bundle();
        args.putSerializable(TAB_ITEM_KEY, tab);
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Position 0 reports EventName.gc_tuijian and position 1 reports EventName.gc_dongtai, both as
     * Page events; higher positions report nothing.
     */
    private void onPageActionStatics() {
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            FUNReportUtils.report(EventType.Page, EventName.gc_tuijian);
        } else if (position == 1) {
            FUNReportUtils.report(EventType.Page, EventName.gc_dongtai);
        }
    }

    private void showIssueDialog() {

        // mContentView is passed only for layout params; false keeps the view unattached so the
        // dialog can hold it.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.discover_dialog_issus_select, (ViewGroup) mContentView,
                false);
        final CommonDialog dialog = new CommonDialog.Builder(mActivity).create();

        CommonDialog.Builder builder = dialog.builder;
        builder.setTitle("");
        builder.setCancelable(true);
        builder.setView(view);
        dialog.show();

        view.findViewById(R.id.ll_img_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option navigates first and then dismisses; getContext() is null once the
                // fragment is detached.
                DiscoverRouter.openDefaultRoute(getContext());
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.ll_video_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoverRouter.openAlternateRoute(getContext());
                dialog.dismiss();
            }
        });
    }
}
