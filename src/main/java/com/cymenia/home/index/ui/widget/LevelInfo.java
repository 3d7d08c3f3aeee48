package com.cymenia.home.index.ui.widget;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.MainActivity;
import com.cymenia.main.bean.MainIndexBottomTabSettingBean;
import com.cymenia.main.business.home.HomeFragment;
import com.cymenia.main.home.MainIndexPresenter;
import com.cymenia.main.index.widget.BottomTabAdapter;
import com.cymenia.main.index.widget.TabItem;
import com.cymenia.module.main.index.tab.MainTab;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.mmff.ffmm.R;
import com.zalvotix.usermanager.model.AppTabItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom tab bar of the main screen. The tabs come from the server's tab config; each tab's page is
 * obtained through the Router from the tab's route, so a tab whose module is not in the app is left out.
 * Pages are added once and then shown / hidden.
 */
public class LevelInfo {

    private final MainActivity activity;
    private final MainIndexPresenter presenter;
    private final BottomTabAdapter adapter;
    private final List<TabItem> items = new ArrayList<>();
    private final Map<MainTab, Fragment> pages = new HashMap<>();
    private MainTab currentTab;
    // a switch asked for before the tabs were loaded, done once they are
    private MainTab pendingTab;
    private String pendingParams;

    public LevelInfo(MainActivity activity, MainIndexPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        RecyclerView tabView = (RecyclerView) activity.findViewById(R.id.rcy_bottom_tab);
        adapter = new BottomTabAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switchTab(items.get(position).getTab(), null);
            }
        });
        tabView.setLayoutManager(new GridLayoutManager(activity, 1));
        tabView.setAdapter(adapter);
    }

    public MainTab getCurrentTab() {
        return currentTab;
    }

    /** Sets the unread count shown as a dot on a tab; ignored for a tab that is not shown. */
    public void setBadge(MainTab tab, int count) {
        for (TabItem item : items) {
            if (item.getTab() == tab) {
                item.setUnreadCount(count);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Shows the page of a tab. For the home tab the params name the sub-tab to open. Before the tabs are
     * loaded the switch is kept and done by updateTab.
     */
    public void switchTab(MainTab tab, String params) {
        if (tab == null) {
            return;
        }
        if (items.isEmpty()) {
            pendingTab = tab;
            pendingParams = params;
            return;
        }
        Fragment page = pages.get(tab);
        if (page == null) {
            return;
        }
        if (tab != currentTab) { // the current tab's page is shown (or its add is pending) already
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (currentTab != null) {
                Fragment current = pages.get(currentTab);
                if (current != null) {
                    transaction.hide(current);
                }
            }
            if (page.isAdded()) {
                transaction.show(page);
            } else {
                transaction.add(R.id.fl_content, page, tab.getType());
            }
            transaction.commitAllowingStateLoss();
            currentTab = tab;
            adapter.setSelectedTab(tab);
        }
        if (!TextUtils.isEmpty(params) && page instanceof HomeFragment && page.getView() != null) {
            ((HomeFragment) page).updateSubTab(params);
        }
    }

    /** Builds the tabs from the server's tab config and opens the asked-for, the current or the default tab. */
    public void updateTab(MainIndexBottomTabSettingBean.AppTabListInfo info) {
        if (info == null || info.getTab_list() == null) {
            return;
        }
        List<TabItem> newItems = new ArrayList<>();
        for (AppTabItemBean tabItem : info.getTab_list()) {
            MainTab tab = MainTab.getInstanceByType(tabItem.getType());
            if (tab == null) {
                continue;
            }
            Fragment page = pages.get(tab);
            if (page == null) {
                RouteBuilder builder = Router.getInstance().build(tab.getPath());
                builder.with(HomeFragment.TAB_ITEM_KEY, tabItem);
                page = builder.getFragment();
            }
            if (page == null) {
                continue;
            }
            pages.put(tab, page);
            newItems.add(new TabItem(tab));
        }
        items.clear();
        items.addAll(newItems);
        if (items.isEmpty()) {
            return;
        }
        ((GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.rcy_bottom_tab)).getLayoutManager())
                .setSpanCount(items.size());
        adapter.setNewData(items);

        // a refresh keeps the tab shown; the first load opens the default one
        MainTab tab = pendingTab != null ? pendingTab
                : currentTab != null ? currentTab : MainTab.getInstanceByType(info.getDefault_tab());
        String params = pendingParams;
        pendingTab = null;
        pendingParams = null;
        if (tab == null || !pages.containsKey(tab)) {
            tab = items.get(0).getTab();
        }
        switchTab(tab, params);
    }
}
