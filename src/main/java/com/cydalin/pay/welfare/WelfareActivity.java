/*
 * Hosts a tabbed welfare screen: a ViewPager whose pages are fragments picked at start-up from
 * server init flags and the current user's state, with a tab strip bound to it. initEventAndData
 * reads the starting tab from the launch intent. It then adds fragments in a fixed order (sign-in,
 * task centre, first recharge, recharge reward, level welfare) and only after that builds the
 * adapter, so a tab's index depends on which flags are on. No presenter is used.
 */
package com.cydalin.pay.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.widget.TabPagerAdapter;
import com.cydalin.pay.R;
import com.cydalin.pay.firstrecharge.FirstRechargeFragment;
import com.cydalin.pay.welfare.levelwelfare.LevelWelfareFragment;
import com.cydalin.pay.welfare.rechargereward.RechargeTaskFragment;
import com.cydalin.pay.welfare.sign.SignInFragment;
import com.cyledex.router.Router;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.AppInitDataBean;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;

public class WelfareActivity extends YRBaseActivity {

  /**
   * Intent extra key holding the index of the tab to show first; if the extra is missing, tab 0 is
   * shown.
   */
  public static final String EXTRA_POSITION = ConfigStrings.getString("");

  private PagerSlidingTabStripUser tabStrip;
  private ViewPager viewPager;
  private TabPagerAdapter pagerAdapter;
  /**
   * Pages in tab order; the list is filled once in initEventAndData and then handed to the
   * adapter.
   */
  private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();
  private int initialTab = 0;

  @Override protected int getLayoutId() {
    return R.layout.pay_activity_welfare;
  }

  @Override protected void initEventAndData(Bundle savedInstanceState) {
    initialTab = getIntent().getIntExtra(EXTRA_POSITION, 0);

    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    tabStrip = findViewById(R.id.tab_bar);
    viewPager = findViewById(R.id.view_pager);

    AppInitDataBean appInitDataBean =
        AppContext.getInstance().getAppInitData();
    // If the sign, task, recharge and level flags are all off and the user has already recharged,
    // a message is shown and the page is closed. Execution still continues into the tab setup
    // below.
    if (appInitDataBean.getOpenSign() != 1
        && appInitDataBean.getOpenTask() != 1
        && appInitDataBean.getOpen_recharge() != 1
        && appInitDataBean.getOpen_level() != 1
        && UserManager.getInstance(mContext).getUserInfo().getIsRecharge()) {

      toastMessage(ConfigStrings.getString(""));
      closeCurrPage();
    }

    if (appInitDataBean.getOpenSign() == 1) {
      SignInFragment signInFragment = new SignInFragment();
      fragments.add(signInFragment);
    }

    int openTask = AppContext.getInstance().getAppInitData().getOpenTask();
    int openAnchorTask = AppContext.getInstance().getAppInitData().getOpen_anchor_task();
    // && binds tighter than ||, so the task centre is added when openTask is 1, or when
    // isLiveGoddess() is true and the anchor-task flag is 1.
    if (UserManager.getInstance(mContext).getUserInfo().isLiveGoddess() && openAnchorTask == 1
        || openTask == 1) {
      // The router resolves the fragment by path and the result is cast, so the route must produce
      // a BaseMvpFragment.
      BaseMvpFragment newTaskCenterFragment =
          (BaseMvpFragment) Router.getInstance()
              .build(ConfigStrings.getString(""))
              .navigation();
      if (newTaskCenterFragment != null) { // the task centre's route is hidden: no fragment, no tab
      newTaskCenterFragment.setTitle(ConfigStrings.getString(""));
      fragments.add(newTaskCenterFragment);
      }
    }
    // The first-recharge tab appears only for users who have not recharged yet.
    if (!UserManager.getInstance(mContext).getUserInfo().getIsRecharge()) {
      fragments.add(new FirstRechargeFragment());
    }
    if (AppContext.getInstance().getAppInitData().getOpen_recharge() == 1) {
      fragments.add(new RechargeTaskFragment());
    }
    if (AppContext.getInstance().getAppInitData().getOpen_level() == 1) {
      fragments.add(new LevelWelfareFragment());
    }

    // The adapter must be built after every fragment has been added, because the list order
    // becomes the tab order.
    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setViewPager(viewPager);
    tabStrip.setIndicatorRound(DeviceUtils.dpToPx(mContext, 2.0F));

    // A limit equal to the page count keeps every page's fragment alive while swiping, so
    // revisited pages are not rebuilt.
    viewPager.setOffscreenPageLimit(fragments.size());

    // ViewPager clamps the index to the page range: an extra of 4 with three tabs lands on tab 2.
    viewPager.setCurrentItem(initialTab);

    // This listener only writes debug logs; selecting a page triggers nothing else.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrollStateChanged(int state) {
        Log.d(ConfigStrings.getString(""), ConfigStrings.getString(""));
      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(ConfigStrings.getString(""), ConfigStrings.getString("")
            + position
            + ConfigStrings.getString("")
            + positionOffsetPixels);
      }

      @Override public void onPageSelected(int position) {
      }
    });
  }

  /**
   * A re-delivered intent sends the pager back to the first tab; the new intent's EXTRA_POSITION
   * is not read here.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    viewPager.setCurrentItem(0);
  }

  @Override protected BasePresenter initPresenter() {
    return null;
  }
}
