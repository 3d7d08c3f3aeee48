/*
 * View contract for the home screen: receives the built child fragments and the index to select.
 */
package com.lanvalia.makefriend.business.home;

import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BaseView;

import java.util.List;

/**
 * 首页
 *
 */

public interface MakeFriendIndexView extends BaseView {
  void showTabs(List<BaseMvpFragment> fragments, int selectIndex);
}
