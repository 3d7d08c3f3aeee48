/*
 * Binds each TabItem to one bottom-tab row: its label, a selected or unselected text color and
 * image, and an unread dot. setSelectedTab changes which MainTab is highlighted and rebinds every
 * row.
 */
package com.cymenia.main.index.widget;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.cymenia.module.main.index.tab.MainTab;
import com.mivomex.base.AppContext;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mmff.ffmm.R;

public class BottomTabAdapter extends BaseQuickAdapter<TabItem, BaseViewHolder> {

    /**
     * Home is highlighted until setSelectedTab supplies another tab.
     */
    private MainTab selectedTab = MainTab.Home;
    /**
     * When a decoded color is empty, convert leaves the text color alone; otherwise it must be a
     * string that Color.parseColor accepts.
     */
    private final String selectedColor = ConfigStrings.decode("");
    private final String unselectedColor = ConfigStrings.decode("");

    public BottomTabAdapter() {
        super(R.layout.main_adapter_main_bottom_view_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabItem item) {
        ImageView iv = helper.getView(R.id.iv_tab);
        MainTab mainTab = item.getTab();
        helper.setText(R.id.tv_tab, mainTab.getName());
        if (selectedTab == mainTab) {
            if (!TextUtils.isEmpty(selectedColor)) helper.setTextColor(R.id.tv_tab, Color.parseColor(selectedColor));
            // A show_theme of 1 picks the festival image. The chosen resource must be an
            // AnimationDrawable, because the next line casts it and starts it.
            iv.setImageResource(AppContext.getInstance().getAppInitData().getShow_theme() == 1 ? mainTab.getFestivalImageResId() : mainTab.getSelectImageResId());
            ((AnimationDrawable) iv.getDrawable()).start();
        } else {
            if (!TextUtils.isEmpty(unselectedColor)) helper.setTextColor(R.id.tv_tab, Color.parseColor(unselectedColor));
            iv.setImageResource(AppContext.getInstance().getAppInitData().getShow_theme() == 1 ? mainTab.getUnfestivalImageResId() : mainTab.getUnSelectImageResId());
        }
        // The dot shows only for a positive count; zero or a negative count hides it.
        if (item.getUnreadCount() > 0) {
            helper.setVisible(R.id.dt_point, true);
        } else {
            helper.setVisible(R.id.dt_point, false);
        }
    }

    public void setSelectedTab(MainTab selectedTab) {
        // A null tab is ignored and the previous selection stays.
        if (null == selectedTab) {
            return;
        }
        this.selectedTab = selectedTab;
        // Rebinding all rows redraws both the old and the new tab in their new states.
        notifyDataSetChanged();
    }
}
