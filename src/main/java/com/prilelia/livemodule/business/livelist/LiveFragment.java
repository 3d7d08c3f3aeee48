/*
 * Hosts the live section's tabs: a pager driven by a tab strip, whose pages come from an
 * AppTabItemBean read from arguments or saved state. Built-in tab types listed in tab_list become
 * focus, new-user or recommend fragments in list order, then each tab_list_append entry adds an
 * AppendFragment after them. After setup, updateSubTab selects the tab named by select and a page
 * event is reported; each later page change reports again. The fragment also shows a floating
 * entry for some users and hides it when a RefreshHintEvent arrives over EventBus.
 */
package com.prilelia.livemodule.business.livelist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.widget.TabPagerAdapter;
import com.prilelia.livemodule.R;
import com.prilelia.livemodule.business.livelist.child.append.AppendFragment;
import com.prilelia.livemodule.business.livelist.child.newuser.NewUserFragment;
import com.prilelia.livemodule.business.livelist.child.recommend.view.RecommendFragment;
import com.prilelia.livemodule.tab.LiveTabType;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.RefreshHintEvent;
import com.zalvotix.usermanager.model.AppTabAppendBean;
import com.zalvotix.usermanager.model.AppTabItemBean;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播 root
 */
public class LiveFragment extends BaseMvpFragment {

    /**
     * Bundle key used both for the incoming arguments and for the saved instance state.
     */
    public static final String KEY_TAB_ITEM = ConfigStrings.getString("");

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    /**
     * Pager pages in tab order; updateSubTab finds positions by looking fragments up in this list.
     */
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();

    private AppTabItemBean tabItem;

    /**
     * These stay null when their tab type is absent, which updateSubTab relies on to detect a
     * missing tab.
     */
    private RecommendFragment recommendFragment;
    private BaseMvpFragment focusFragment;
    private NewUserFragment newUserFragment;

    /**
     * Reports by index only: 0, 1 and 2 each send a fixed event, and any other index sends
     * nothing, whatever fragment sits at that index.
     */
    private void onPageActionStatics(){
        int position = viewPager.getCurrentItem();
        //选中
        if(position==0){
            FUNReportUtils.report(EventType.Page, EventName.zb_gz);
        }else if(position == 1){
            FUNReportUtils.report(EventType.Page, EventName.zb_tj);
        }else if(position == 2){
            FUNReportUtils.report(EventType.Page, EventName.zb_xx);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.livemodule_fragment_live;
    }

    /**
     * Delivered on the main thread, so the view can be changed directly; it needs the registration
     * made in initEventAndData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        View viewById = mContentView.findViewById(R.id.iv_floating_window);
        viewById.setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // Only a user who is not logged in and whose user info reports no recharge gets the
        // floating entry; otherwise it keeps its layout visibility. Its click opens a route with
        // two int extras set to 0.
        if (!UserManager.getInstance(mActivity).isLogin() && !UserManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {
            View viewById = mContentView.findViewById(R.id.iv_floating_window);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                    builder.withInt(ConfigStrings.getString(""), 0);
                    builder.withInt(ConfigStrings.getString(""), 0);
                    builder.navigate(mActivity);
                }
            });
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            tabItem = (AppTabItemBean) arguments.getSerializable(KEY_TAB_ITEM);
        }
        // Saved state is read after the arguments, so on recreation it takes precedence.
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(KEY_TAB_ITEM);
        }

        tabStrip = getView().findViewById(R.id.tab_view);
        viewPager = getView().findViewById(R.id.view_pager);

        mContentView.findViewById(R.id.iv_search).setOnClickListener(v -> {
            RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
            routeBuilder.withInt(ConfigStrings.getString(""), 3);
            routeBuilder.navigate(mActivity);
        });

        // Used when there is no tab config; with one, select replaces it even if null or empty,
        // and updateSubTab then leaves the pager on its first page.
        String currentSelectType = LiveTabType.RECOMMEND.getType();
        if (tabItem != null) {
            currentSelectType = tabItem.getSelect();
            List<AppTabItemBean> tabList = tabItem.getTab_list();
            if (tabList != null && !tabList.isEmpty()) {
                // 系统内置
                for (AppTabItemBean itemBean : tabList) {
                    LiveTabType liveTabType = LiveTabType.getInstanceByType(itemBean.getType());
                    // Unknown tab types are skipped, so they take no page.
                    if (liveTabType == null) {
                        continue;
                    }
                    switch (liveTabType) {
                        case FOCUS:
                            // The focus page comes from the router; if it returns null the tab is
                            // left out and focusFragment stays null.
                            focusFragment = (BaseMvpFragment) Router.getInstance().build(ConfigStrings.getString("")).navigateForResult();
                            if (focusFragment == null) break;
                            focusFragment.setTitle(LiveTabType.FOCUS.getName());
                            fragments.add(focusFragment);
                            break;
                        case NEW:
                            newUserFragment = new NewUserFragment();
                            newUserFragment.setTitle(LiveTabType.NEW.getName());
                            fragments.add(newUserFragment);
                            break;
                        case RECOMMEND:
                            recommendFragment = new RecommendFragment();
                            recommendFragment.setTitle(LiveTabType.RECOMMEND.getName());
                            fragments.add(recommendFragment);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Append tabs always come after the built-in ones, in list order.
            ArrayList<AppTabAppendBean> appendTabs = tabItem.getTab_list_append();
            if (appendTabs != null) {
                for (AppTabAppendBean appendTab : appendTabs) {
                    int showStyle = appendTab.getShow_style();
                    String id = appendTab.getId();
                    String title = appendTab.getTitle();
                    BaseMvpFragment fragment = AppendFragment.newInstance(showStyle, id);
                    fragment.setTitle(title);
                    fragments.add(fragment);
                }
            }
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(getContext(), 2.0F));
        // Keeps every page alive when off screen, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            Log.d(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d(ConfigStrings.getString(""), ConfigStrings.getString("")+position+ConfigStrings.getString("")+positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
            onPageActionStatics();
            }
        });
        // Runs after the adapter is attached, since it needs the pager and a filled fragments
        // list.
        updateSubTab(currentSelectType);
        // Reports the page that is current after selection.
        onPageActionStatics();
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this fragment works directly on its views.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab config so a recreated fragment rebuilds the same tabs.
        outState.putSerializable(KEY_TAB_ITEM, tabItem);
    }

    /**
     * Moves the pager to the page of the given tab type; empty, unknown or absent types leave the
     * current page unchanged.
     */
    public void updateSubTab(String tabType) {
        if (TextUtils.isEmpty(tabType)) return;
        LiveTabType liveTabType = LiveTabType.getInstanceByType(tabType);
        // unknown tab type
        if (liveTabType == null) return;
        // Starts at 1 and keeps that only for a tab type not handled by the switch.
        int position = 1;
        switch (liveTabType) {
            case FOCUS:
                position = fragments.indexOf(focusFragment);
                break;
            case NEW:
                position = fragments.indexOf(newUserFragment);
                break;
            case RECOMMEND:
                position = fragments.indexOf(recommendFragment);
                break;
            default:
                break;
        }
        // indexOf gives -1 when the fragment was never added. Example: tab_list [RECOMMEND, FOCUS]
        // with select FOCUS gives position 1; without a FOCUS entry focusFragment is null, indexOf
        // returns -1 and nothing changes.
        if (position < 0 || fragments.size() <= position) {
            return;
        }
        viewPager.setCurrentItem(position);
    }
}
