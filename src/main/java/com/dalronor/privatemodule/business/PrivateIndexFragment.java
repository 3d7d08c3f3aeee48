/*
 * Hosts the private section: a tab strip over a ViewPager whose pages are a recommend page and a
 * movie VIP page, built from the tab list in the AppTabItemBean passed in the arguments.
 * initEventAndData reads the tab bean and layout flag, with saved state overriding the arguments.
 * It then builds the tabs and pages, selects the configured tab, and asks the presenter for the
 * floating window, which comes back through showFloatingWindow. Selecting a page and unhiding the
 * fragment both report a page event. The userVisible and viewCreated flags lead to a single
 * ShowMainNextDialogEvent once both are true.
 */
package com.dalronor.privatemodule.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.widget.TabPagerAdapter;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.business.child.recommend.view.RecommendFragment;
import com.dalronor.privatemodule.business.child.video.MovieVipFragment;
import com.dalronor.privatemodule.constant.PrivateTabType;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.constant.OriginType;
import com.zalvotix.usermanager.event.ShowMainNextDialogEvent;
import com.zalvotix.usermanager.model.AppTabItemBean;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrivateIndexFragment extends BaseMvpFragment<PrivateIndexPresenter> implements
        PrivateIndexView {
    /**
     * Points at whichever of the two tab strip views initTabViews makes visible.
     */
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private ImageView floatingView;
    private AppTabItemBean tabItem;
    private RecommendFragment recommendFragment;
    private MovieVipFragment movieVipFragment;

    /**
     * Pages in the order their tabs appear in the tab list. The adapter, selectTab and
     * onPageSelected all index into this list, so its positions equal ViewPager positions.
     */
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();
    /**
     * The page currently shown. It stays null when no tabs were built, and reportCurrentPage then
     * reports nothing.
     */
    private BaseMvpFragment currentFragment;
    private TabPagerAdapter pagerAdapter;
    /**
     * Bundle keys used for both the arguments and the saved state, so writes and reads must use
     * the same constants.
     */
    private static final String KEY_TAB_BEAN = ConfigStrings
            .getString("");
    private static final String KEY_FIRST_LAUNCH = ConfigStrings
            .getString("");

    /**
     * userVisible and viewCreated gate tryShowNextDialog, and nextDialogShown limits it to one
     * post per fragment instance.
     */
    private boolean userVisible = false;
    private boolean viewCreated = false;
    private boolean nextDialogShown = false;
    private boolean useV1Layout = false;

    @Override
    protected int getLayoutId() {
        return R.layout.private_private_index_fragment;
    }

    @Override
    public CharSequence getTitle() {
        return AppConfig.getInstance().getString2(R.string.private_fragment_title);
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabItem = (AppTabItemBean) bundle.getSerializable(KEY_TAB_BEAN);
            useV1Layout = bundle.getBoolean(KEY_FIRST_LAUNCH);
        }
        // Saved state takes precedence over the arguments, so after recreation the values written
        // in onSaveInstanceState are used.
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(KEY_TAB_BEAN);
            useV1Layout = savedInstanceState.getBoolean(KEY_FIRST_LAUNCH);
        }
        // Views must exist before the presenter call, because its success path makes floatingView
        // visible.
        initTabViews();
        mPresenter.loadFloatingInfo();
    }

    private void initTabViews() {
        // Shows one tab strip variant and hides the other. The V1 layout also shows the status bar
        // view.
        if (useV1Layout) {
            mContentView.findViewById(R.id.status_bar_view).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.tab_view_v1).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.tab_view_v2).setVisibility(View.GONE);
            tabStrip = (PagerSlidingTabStripUser) mContentView.findViewById(R.id.tab_view_v1);
        } else {
            mContentView.findViewById(R.id.status_bar_view).setVisibility(View.GONE);
            mContentView.findViewById(R.id.tab_view_v1).setVisibility(View.GONE);
            mContentView.findViewById(R.id.tab_view_v2).setVisibility(View.VISIBLE);
            tabStrip = (PagerSlidingTabStripUser) mContentView.findViewById(R.id.tab_view_v2);
        }


        viewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        floatingView = (ImageView) mContentView.findViewById(R.id.iv_floating_window);
        // A click navigates through the router, passing the private video origin type and a sample
        // id of 0 as extras. The route and extra keys come from ConfigStrings.
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteBuilder routerBuilder = Router.getInstance()
                        .build(ConfigStrings
                                .getString(""));
                routerBuilder.putExtra(ConfigStrings.getString(""), OriginType.ORIGIN_BY_PRIVATE_VIDEO
                        .getType());
                int sampleId = 0;
                routerBuilder.putExtra(ConfigStrings.getString(""), sampleId);
                routerBuilder.navigate(mActivity);
            }
        });
        // Defaults to the recommend tab. With no tab bean, no pages are built, so the later
        // selectTab finds nothing to select.
        String selectedTab = PrivateTabType.RECOMMEND.getType();
        if (tabItem != null) {
            selectedTab = tabItem.getSelect();
            List<AppTabItemBean> tabList = tabItem.getTab_list();
            if (tabList != null && !tabList.isEmpty()) {
                // Each recognised type adds one page; types for which getInstanceByType returns
                // null are skipped. A repeated type adds a second page, and the field then holds
                // the later instance. For example, RECOMMEND, VIDEO, RECOMMEND gives three pages,
                // and selecting RECOMMEND goes to index 2.
                for (AppTabItemBean bean : tabList) {
                    PrivateTabType tabType = PrivateTabType.getInstanceByType(bean.getType());
                    if (tabType != null) {
                        switch (tabType) {
                            case RECOMMEND:
                                recommendFragment = new RecommendFragment();
                                recommendFragment.setTitle(PrivateTabType.RECOMMEND.getName());
                                fragments.add(recommendFragment);
                                break;
                            case VIDEO:
                                //初始化影视VIP模块
                                movieVipFragment = new MovieVipFragment();
                                movieVipFragment.setTitle(
                                        PrivateTabType.VIDEO.getName());
                                fragments.add(movieVipFragment);
                                break;

                            default:
                                break;
                        }
                    }
                }
            }
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every built page alive off-screen, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override

            public void onPageScrollStateChanged(int state) {
                LogUtils.logInfo(ConfigStrings.getString("")
                        , ConfigStrings.getString(""));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                LogUtils.logInfo(ConfigStrings.getString("")
                        , ConfigStrings.getString("") + position + ConfigStrings.getString("") + positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                // Finds the page at the new position; a position outside fragments leaves
                // currentFragment unchanged.
                for (int i = 0; i < fragments.size(); i++) {
                    BaseMvpFragment fragment = fragments.get(i);
                    if (position == i) {
                        currentFragment = fragment;
                    }
                }
                reportCurrentPage();
            }
        });
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(getContext(), 2.0F));
        // If setCurrentItem changes the page, the listener added above also runs and reports it.
        // The next line then sets currentFragment from the settled position either way.
        selectTab(selectedTab);
        // Guarded because getCurrentItem returns 0 even with no pages, and get(0) on an empty list
        // would throw.
        if (!fragments.isEmpty()) currentFragment = fragments.get(viewPager.getCurrentItem());
    }

    /**
     * Moves the pager to the page for a tab type; empty or unknown types are ignored. indexOf
     * gives -1 when that tab's fragment was never built, because the field is null and fragments
     * holds no nulls. For example, VIDEO with a tab list of only RECOMMEND gives -1, and the range
     * check leaves the pager where it is.
     */
    public void selectTab(String type) {
        if (TextUtils.isEmpty(type))
            return;
        PrivateTabType tabType = PrivateTabType.getInstanceByType(type);
        if (tabType == null) return;
        int tabIndex = 0;
        switch (tabType) {
            case RECOMMEND:
                tabIndex = fragments.indexOf(recommendFragment);
                break;
            case VIDEO:
                tabIndex = fragments.indexOf(movieVipFragment);
                break;
            default:
                break;
        }
        if (tabIndex >= 0 && fragments.size() > tabIndex) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    protected PrivateIndexPresenter initPresenter() {
        // Built with the hosting activity as its context.
        return new FloatingWindowPresenter(mActivity, this);
    }

    @Override
    public void showFloatingWindow(String img) {
        // Called only from the presenter's success path, always with a non-empty image.
        floatingView.setVisibility(View.VISIBLE);
        ImageLoader.loadImageForFragment(this, img, floatingView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports a page view when the fragment is shown again, since the pager listener fires
        // only on page changes.
        if (!hidden) {
            reportCurrentPage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_TAB_BEAN, tabItem);
        outState.putSerializable(KEY_FIRST_LAUNCH, useV1Layout);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated and setUserVisibleHint can arrive in either order. Each one sets its flag
        // and retries, so the event is posted after whichever comes last.
        viewCreated = true;
        tryShowNextDialog();
    }

    private void tryShowNextDialog() {
        // Both flags are cleared and nextDialogShown is set before posting, so later visibility
        // changes or a recreated view on this instance do not post again.
        if (userVisible && viewCreated && !nextDialogShown) {
            userVisible = false;
            viewCreated = false;
            nextDialogShown = true;
            ShowMainNextDialogEvent showNextDialogEvent = new ShowMainNextDialogEvent();
            showNextDialogEvent.setType(1);
            EventBus.getDefault().post(showNextDialogEvent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logDebug(PrivateIndexFragment.class.getSimpleName() + ConfigStrings
                .getString("") + isVisibleToUser);
        // A false hint also clears userVisible, so the dialog waits until the fragment is visible
        // again.
        userVisible = isVisibleToUser;
        tryShowNextDialog();
    }

    /**
     * Picks the event by the type of currentFragment; null or any other type reports nothing.
     */
    private void reportCurrentPage() {
        if (currentFragment instanceof RecommendFragment) {
            FUNReportUtils.report(EventType.Page, EventName.sf_tuijian);
        } else if (currentFragment instanceof MovieVipFragment) {
            FUNReportUtils.report(EventType.Page, EventName.sf_shipin);
        }
    }
}
