/*
 * Hosts the home screen's tab pager. It reads a serialized tab description from its arguments or
 * saved state, asks the presenter to build the child fragments, and receives them back through
 * showTabs to fill the ViewPager and tab strip. Visibility changes from onHiddenChanged, onPause,
 * onResume and page selection are forwarded to the current child through the ResultListener calls:
 * onFailure marks the child as shown and onSuccess as left. A main-thread Handler swaps the bottom
 * SVGA animation between two assets every two seconds. A one-shot EventBus dialog event is posted
 * once the view exists and the fragment is reported visible.
 */
package com.lanvalia.makefriend.business.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.policy.ResultListener;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.widget.TabPagerAdapter;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.business.home.child.BaseChildFragment;
import com.lanvalia.makefriend.business.home.child.newuser.NewUserFragment;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendFragment;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.RefreshHintEvent;
import com.zalvotix.usermanager.event.ShowMainNextDialogEvent;
import com.zalvotix.usermanager.model.AppTabItemBean;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventType;
import analytics.event.report.constant.EventName;

/**
 * 首页fragment
 */
public class MakeFriendIndexFragment extends BaseMvpFragment<MakeFriendIndexPresenter> implements MakeFriendIndexView, ResultListener {

    /**
     * Bundle key used both by the static factory's arguments and by onSaveInstanceState, so the
     * same tab bean is found on first creation and after recreation.
     */
    private static final String ARG_TAB_ITEM = ConfigStrings.decode("");
    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    private AppTabItemBean tabItemBean;
    private String tabName;

    private TabPagerAdapter pagerAdapter;
    private SVGAImageView bottomSwitchView;
    private SVGAParser svgaParser;
    /**
     * Drives the repeating two-second swap; it is created lazily in initView, then cleared and
     * nulled in onDestroy so no queued Runnable outlives the fragment.
     */
    private Handler refreshHandler;
    /**
     * Chooses which of the two bottom assets the next switchBottomVideo decodes and which route a
     * click on the bottom view opens; it starts false and is flipped on every switch.
     */
    boolean useAltVideo;
    //当前展示的fragment
    private Fragment currentFragment;

    //当前是否对用户可见
    private boolean visibleToUser = false;
    //当前 view是否被创建
    private boolean viewCreated = false;
    //是否已发送弹窗事件
    private boolean pageStatsSent = false;


    /**
     * Looks up views in mContentView, so it must run after the content view exists;
     * initEventAndData calls it before the presenter loads the tabs.
     */
    private void initView() {
        //add悬浮框
        if (!UserManager.getInstance(mActivity).isLogin()) {
            // The floating entry is made visible only when the user is not logged in and the user
            // info reports no recharge; otherwise it keeps its layout visibility, and hintWindow
            // can later hide it.
            if (!UserManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {
                View view = mContentView.findViewById(R.id.iv_floating_window);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a route carrying two int extras, both set to 0.
                        RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.decode(""));
                        routeBuilder.withInt(ConfigStrings.decode(""), 0);
                        routeBuilder.withInt(ConfigStrings.decode(""), 0);
                        routeBuilder.navigate(mActivity);
                    }
                });
            }
        }
        tabStrip = mContentView.findViewById(R.id.tab_view);
        viewPager = mContentView.findViewById(R.id.view_pager);

        //2秒切换一次
        bottomSwitchView = mContentView.findViewById(R.id.iv_bottom_switch);
        // When a Handler already exists, its pending callbacks are cleared first, so running
        // initView again does not start a second parallel swap loop.
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        } else {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        // The Runnable reposts itself after each run, so the first swap happens 2 s after setup
        // and then every 2000 ms until onDestroy removes all callbacks.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchBottomVideo();
                refreshHandler.postDelayed(this, 2000);
            }
        }, 2000);

        bottomSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the flag as switchBottomVideo left it, and that method flips it right
                // after starting a decode, so the route taken is the one paired with the opposite
                // of the branch last decoded.
                if (useAltVideo) {
                    Router.getInstance().route(ConfigStrings.decode("")).navigate(mActivity);
                } else {
                    Router.getInstance().route(ConfigStrings.decode("")).navigate(mActivity);
                }
            }
        });

        // The initial asset decodes asynchronously. The callback checks bottomSwitchView for null,
        // then sets the item and steps to frame 0 with playback on. Decode errors are ignored,
        // which leaves the previous animation in place.
        svgaParser = new SVGAParser(mActivity);
        svgaParser.decodeFromAssets(ConfigStrings.decode(""), new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (bottomSwitchView != null) {
                    bottomSwitchView.setVideoItem(videoItem);
                    bottomSwitchView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        });
        // Reports a page event only if a child fragment is already current at this point.
        onPageActionStatics();
    }

    /**
     * Posts the type-2 ShowMainNextDialogEvent once, when the visible hint and view creation have
     * both happened, in either order. Clearing both flags and setting pageStatsSent stops any
     * further post from this instance.
     */
    private void tryShowNextDialog(){
        if (visibleToUser&& viewCreated&&!pageStatsSent){
            visibleToUser =false;
            viewCreated =false;
            pageStatsSent = true;
            ShowMainNextDialogEvent showMainNextDialogEvent = new ShowMainNextDialogEvent();
            showMainNextDialogEvent.setType(2);
            EventBus.getDefault().post(showMainNextDialogEvent);
        }
    }

    /**
     * Example: with useAltVideo false, the else branch decodes its asset and the flag becomes
     * true, so the tick two seconds later decodes the other asset and sets the flag back to false.
     */
    private void switchBottomVideo() {
        if (useAltVideo) {
            svgaParser.decodeFromAssets(ConfigStrings.decode(""), new SVGAParser.ParseCallback() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (bottomSwitchView != null) {
                        bottomSwitchView.setVideoItem(videoItem);
                        bottomSwitchView.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            svgaParser.decodeFromAssets(ConfigStrings.decode(""), new SVGAParser.ParseCallback() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (bottomSwitchView != null) {
                        bottomSwitchView.setVideoItem(videoItem);
                        bottomSwitchView.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
        // Flipped as soon as the decode has been started, not when it completes.
        useAltVideo = !useAltVideo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home;
    }

    @Override
    public CharSequence getTitle() {
        return ConfigStrings.decode("");
    }

    //隐藏悬浮窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent message) {
        // Hides the floating entry on every such event, even if it was never made visible.
        mContentView.findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabItemBean = (AppTabItemBean) arguments.getSerializable(ARG_TAB_ITEM);
        }
        // Saved state is read after the arguments, so on recreation the saved bean replaces the
        // one from the arguments.
        if (savedInstanceState != null) {
            tabItemBean = (AppTabItemBean) savedInstanceState.getSerializable(ARG_TAB_ITEM);
        }

        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        LogUtils.logInfo(ConfigStrings.decode("") + tabName);
        // The presenter builds the child fragments and calls showTabs back synchronously with
        // them.
        mPresenter.loadTabs(tabItemBean);
    }

    @Override
    public void onSuccess() {
        // Forwarded only when the current child implements ResultListener; in this class onSuccess
        // means the child is no longer shown, whether hidden or paused.
        if (currentFragment instanceof ResultListener) {
            ((ResultListener) currentFragment).onSuccess();
        }
    }

    @Override
    public void onFailure() {
        // Counterpart of onSuccess, used here when the child becomes shown.
        if (currentFragment instanceof ResultListener) {
            ((ResultListener) currentFragment).onFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the swap loop before dropping the Handler; the unregister matches the guarded
        // register in initEventAndData.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 当前 fragment的显示在onHiddenChanged
     * 中执行
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.logInfo(ConfigStrings.decode("") + hidden);
        // During show/hide transactions, visibility arrives here rather than in onResume; becoming
        // shown also reports a page event.
        if (hidden) {
            onSuccess();
        } else {
            onFailure();
            onPageActionStatics();
        }

        mPresenter.onFragmentVisibilityChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        onSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment still resumes along with its host, so only a shown one notifies its
        // child.
        if (!isHidden()) {
            //通知当前显示
            onFailure();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_TAB_ITEM, tabItemBean);
    }

    @Override
    protected MakeFriendIndexPresenter initPresenter() {
        return new MakeFriendIndexPresenterImpl(this.mActivity, this);
    }

    /**
     * Factory that stores the bean under ARG_TAB_ITEM for initEventAndData to read back.
     */
    public static MakeFriendIndexFragment loadTabs(AppTabItemBean tabItemBean) {
        MakeFriendIndexFragment fragment = new MakeFriendIndexFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TAB_ITEM, tabItemBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready and tries the one-shot dialog event, which also needs
        // setUserVisibleHint(true).
        viewCreated =true;
        tryShowNextDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logInfo(MakeFriendIndexFragment.class.getSimpleName() + ConfigStrings.decode("") + isVisibleToUser);
        // A false hint only clears the flag and never leads to a post.
        visibleToUser = isVisibleToUser;
        tryShowNextDialog();
    }

    private void onPageActionStatics(){
        //上报页面埋点
        if (currentFragment instanceof RecommendFragment){
            FUNReportUtils.report(EventType.Page, EventName.jy_tuijian);
        }else if (currentFragment instanceof NewUserFragment){
            FUNReportUtils.report(EventType.Page, EventName.jy_xinren);
        }
    }

    @Override
    public void showTabs(List<BaseMvpFragment> fragments, int itemIndex) {
        // An offscreen limit equal to the page count keeps every child attached instead of
        // destroying distant pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(ConfigStrings.decode(""), ConfigStrings.decode("") + position + ConfigStrings.decode("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Each BaseChildFragment page is told its state: the selected position gets
                // onFailure (shown) and becomes currentFragment, and all others get onSuccess.
                // Example: with three child pages and position 1, page 1 gets onFailure and pages
                // 0 and 2 get onSuccess. Pages that are not BaseChildFragment are skipped and
                // never become current here.
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BaseChildFragment) {
                        boolean visible = position == i;
                        BaseChildFragment fragment1 = (BaseChildFragment) fragment;
                        if (visible) {
                            currentFragment = fragment;
                            //正在显示
                            fragment1.onFailure();
                        } else {
                            fragment1.onSuccess();
                        }

                    }
                }
                onPageActionStatics();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(ConfigStrings.decode(""), ConfigStrings.decode(""));
            }
        });
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(getContext(), 2.0F));

        // An out-of-range index, such as 0 with an empty list, leaves the pager on its default
        // page and currentFragment unchanged.
        if (fragments.size() > itemIndex) {
            viewPager.setCurrentItem(itemIndex);
            currentFragment = fragments.get(itemIndex);
        }
    }
}
