/*
 * A text-only refresh header for the pull-to-refresh layout: the layout places the view that
 * getView returns and calls the two callbacks, which swap the label between the pull prompt and
 * the refreshing message.
 */
package com.seltera.userinfo.business.personalcenter.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** The pull-to-refresh header of the profile page: a line of text that follows the refresh. */
public class SmartHuoHuaRefreshHeader extends TextView implements RefreshHeader {

    public SmartHuoHuaRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Padding is in raw pixels, so the header's height changes with screen density.
        setPadding(0, 24, 0, 24);
        setText("Pull to refresh");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStarted(RefreshLayout layout) {
        setText("Refreshing");
    }

    @Override
    public void onRefreshFinished(RefreshLayout layout) {
        setText("Pull to refresh");
    }
}
