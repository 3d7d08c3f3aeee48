/*
 * Callback the presenter uses to hand the loaded club list to the fans tab.
 */
package com.zenrivio.agora.guard.child.lovefans;

import com.zenrivio.agora.bean.JoinClubBean;
import com.mivomex.base.mvp.BaseView;

import java.util.List;

public interface LoveFansView extends BaseView {
    void showClubInfo(List<JoinClubBean> bean);
}
