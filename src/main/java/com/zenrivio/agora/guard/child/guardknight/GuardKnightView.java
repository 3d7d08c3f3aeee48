/*
 * Receives the loaded club tiers from the presenter for display.
 */
package com.zenrivio.agora.guard.child.guardknight;

import com.zenrivio.agora.bean.JoinClubBean;
import com.mivomex.base.mvp.BaseView;

import java.util.List;

public interface GuardKnightView extends BaseView {
    void showClubs(List<JoinClubBean> clubs);
}
