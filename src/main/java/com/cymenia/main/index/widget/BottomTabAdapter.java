package com.cymenia.main.index.widget;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.cymenia.module.main.index.tab.MainTab;
import com.mivomex.base.AppContext;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mmff.ffmm.R;

public class BottomTabAdapter extends BaseQuickAdapter<TabItem, BaseViewHolder> {

    private MainTab selectedTab = MainTab.Home;
    private final int selectedColor = ConfigStrings.getString("").isEmpty() ? 0xFFFF5C8A : Color.parseColor(ConfigStrings.getString(""));
    private final int unselectedColor = ConfigStrings.getString("").isEmpty() ? 0xFF757575 : Color.parseColor(ConfigStrings.getString(""));

    public BottomTabAdapter() {
        super(R.layout.main_adapter_main_bottom_view_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabItem item) {
        ImageView iv = helper.getView(R.id.iv_tab);
        MainTab mainTab = item.getTab();
        helper.setText(R.id.tv_tab, mainTab.getName());
        if (selectedTab == mainTab) {
            helper.setTextColor(R.id.tv_tab, selectedColor);
            iv.setImageResource(AppContext.getInstance().getAppInitData().getShow_theme() == 1 ? mainTab.getFestivalImageResId() : mainTab.getSelectImageResId());
            ((AnimationDrawable) iv.getDrawable()).start();
        } else {
            helper.setTextColor(R.id.tv_tab, unselectedColor);
            iv.setImageResource(AppContext.getInstance().getAppInitData().getShow_theme() == 1 ? mainTab.getUnfestivalImageResId() : mainTab.getUnSelectImageResId());
        }
        if (item.getUnreadCount() > 0) {
            helper.setVisible(R.id.dt_point, true);
        } else {
            helper.setVisible(R.id.dt_point, false);
        }
    }

    public void setSelectedTab(MainTab selectedTab) {
        if (null == selectedTab) {
            return;
        }
        this.selectedTab = selectedTab;
        notifyDataSetChanged();
    }
}
