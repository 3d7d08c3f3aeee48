/*
 * Turns an AppTabItemBean into the ordered list of child fragments for the home pager and hands
 * that list to the view, together with the index to select. Known child tab types come first in
 * bean order, followed by one AppendFragment for each appended entry. The visibility callback does
 * nothing here.
 */
package com.lanvalia.makefriend.business.home;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.lanvalia.makefriend.business.home.child.append.AppendFragment;
import com.lanvalia.makefriend.business.home.child.focus.FocusFragment;
import com.lanvalia.makefriend.business.home.child.newuser.NewUserFragment;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendFragment;
import com.lanvalia.makefriend.constant.HomeTab;
import com.zalvotix.usermanager.model.AppTabAppendBean;
import com.zalvotix.usermanager.model.AppTabItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class MakeFriendIndexPresenterImpl extends BasePresenter2<MakeFriendIndexView> implements MakeFriendIndexPresenter {

  @SuppressLint("HandlerLeak")
  MakeFriendIndexPresenterImpl(Context context, MakeFriendIndexView tabView) {
    super(context, tabView);
  }

  @Override
  public void loadTabs(AppTabItemBean tabItemBean) {
    List<BaseMvpFragment> fragments = new ArrayList<>();
    // Defaults to the recommend type; the bean's own select value replaces it whenever a bean is
    // given.
    String selectIndex = HomeTab.RECOMMEND.getType();

    if (tabItemBean != null) {
      selectIndex = tabItemBean.getSelect();
      //显示栏目
      List<AppTabItemBean> childTabs = tabItemBean.getTab_list();
      if (childTabs != null && !childTabs.isEmpty()) {
        for (AppTabItemBean itemBean : childTabs) {
          // Types with no HomeTab match return null and are skipped, and matched values other than
          // the three handled cases add no page.
          HomeTab tabInstance = HomeTab.getInstanceByType(itemBean.getType());
          if (tabInstance != null) {
            switch (tabInstance) {
              case RECOMMEND://推荐
                fragments.add(new RecommendFragment());
                break;
              case NEW://新人
                fragments.add(new NewUserFragment());
                break;
              case FOCUS:
                fragments.add(new FocusFragment());
                break;

            }
          }
        }
      }

      //显示追加栏目
      ArrayList<AppTabAppendBean> appendBeans = tabItemBean.getTab_list_append();
      if (appendBeans != null) {
        for (AppTabAppendBean bean : appendBeans) {

          int style = bean.getShow_style();
          String listId = bean.getId();
          String title = bean.getTitle();
          // Each appended entry becomes a fragment built from its show style and id, titled from
          // the bean; these titles are what the selection loop below compares.
          BaseMvpFragment mvpFragment = AppendFragment.newInstance(style, listId);
          mvpFragment.setTitle(title);
          fragments.add(mvpFragment);
        }
      }
    }

    //计算要选中的项目
    int selectItemIndex = 0;
    // Picks the last fragment whose title resolves by name to a HomeTab with the selected type,
    // and falls back to the first page if none matches. Example: fragments resolving to NEW then
    // RECOMMEND, with select equal to the recommend type, give index 1. A null bean yields an
    // empty list with index 0, which showTabs ignores.
    for (int i = 0; i < fragments.size(); i++) {
      BaseMvpFragment fragment = fragments.get(i);

      HomeTab tabInstance = HomeTab.getInstanceByName(fragment.getTitle().toString());
      if (tabInstance != null && tabInstance.getType().equals(selectIndex)) {
        selectItemIndex = i;
      }
    }
    // Called synchronously, so the view receives the tabs before loadTabs returns.
    mView.showTabs(fragments, selectItemIndex);
  }

  @Override
  public void onFragmentVisibilityChanged(boolean isHidden) {
  }
}
