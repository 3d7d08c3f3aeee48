/*
 * The main screen shown after login. On first creation it sends logged-out users to another route
 * and closes. Otherwise it starts a rotating strip of live-anchor tips and passes the launching
 * intent to handleIntent, which builds the tab, cover, floating-window and popup-queue helpers
 * once, selects a requested tab and calls mPresenter.init(). The presenter then drives the screen
 * through the MainIndexView callbacks, most of which forward to those helpers. updateTab also
 * starts the permission request, and its outcome either starts location updates or asks the
 * presenter for a live URL with no coordinates.
 */
package com.cymenia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymenia.main.home.MainIndexPresenter;
import com.cymenia.main.home.MainIndexView;
import com.cymenia.main.home.MainPresenter;
import com.cymenia.module.main.index.tab.MainTab;
import com.cymenia.main.index.widget.CoverView;
import com.cymenia.main.index.widget.FloatingWindowView;
import com.cymenia.home.index.ui.widget.LevelInfo;
import com.cymenia.main.popup.sayhello.NetLossDialog;
import com.cymenia.main.popup.sayhello.PopupQueue;
import com.cymenia.app.util.PollingManager;
import com.cymenia.location.LocationCallback;
import com.cymenia.location.LocationHelper;
import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.MainIndexBottomTabSettingBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.permission.PermissionRequester;
import com.mivomex.base.ui.UrlRouter;
import com.raldalio.messagecenter.event.MyLivingInfo;
import com.mmff.ffmm.R;
import com.netease.nim.uikit.support.permission.BaseMPermission;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.loading.LoadingView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Serves both as the presenter's view and as the LocationCallback that LocationHelper reports
 * fixes to, so a location result goes straight back into mPresenter.fetchLiveUrl.
 */
public class MainActivity extends YRBaseActivity<MainIndexPresenter> implements MainIndexView, LocationCallback {

    /**
     * Extra keys read from intents in handleIntent and onNewIntent. KEY_TAB_TYPE is also the key
     * onSaveInstanceState writes, which lets a recreated activity return to its tab.
     */
    public static final String KEY_SCHEME_URL = ConfigStrings.getString("");
    public static final String KEY_TAB_TYPE = ConfigStrings.getString("");
    public static final String KEY_TAB_PARAMS = ConfigStrings.getString("");
    /**
     * The whole array goes to PermissionRequester, and the same array goes to
     * BaseMPermission.getDeniedPermissions to work out which entries were refused.
     */
    private static final String[] permissions = new String[]{
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
            ConfigStrings.getString(""),
    };
    /**
     * Starts at 0, so the first back press always just records its time, because now minus 0 is
     * far above 600.
     */
    private long lastBackPressTime;
    private LoadingView loadingView;
    private LevelInfo bottomTabHelper;
    private PopupQueue recommendHelper;
    private CoverView coverHelper;
    private FloatingWindowView floatingWindow;
    private NetLossDialog loadingDialog;
    private LinearLayout tipsLayout;
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Queue that showNextLivingInfo empties from the front. livingInfo holds the entry on screen
     * now, and the tip click listener reads its record id.
     */
    private List<MyLivingInfo.LivingInfo> livingInfoList;
    private MyLivingInfo.LivingInfo livingInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_index;
    }

    @Override
    protected MainIndexPresenter initPresenter() {
        return new MainPresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The login check runs before any view lookup. The early return skips handleIntent, so the
        // helpers are never built for this instance.
        if (!UserManager.getInstance(this).isLogin()) {
            Router.getInstance().build(ConfigStrings.getString("")).navigate(this);
            finish();
            return;
        }
        loadingView = (LoadingView) findViewById(R.id.loading_init);
        // The application may hold no living info. In that case bindLivingInfo is skipped and
        // tipsLayout and the anchor queue stay null.
        MyLivingInfo livingInfo = MiApplication.getInstance().getLivingInfo();
        if (livingInfo != null) {
            bindLivingInfo(livingInfo);
        }

        handleIntent(getIntent(), savedInstanceState);
    }

    /**
     * Looks up the tip views, sets the message text and keeps the list from getAnchor as the queue
     * that showNextLivingInfo removes entries from. The click listener is set once but reads
     * livingInfo when tapped, so it always opens the anchor currently shown, with CLEAR_TOP
     * applied.
     */
    public void bindLivingInfo(MyLivingInfo info) {
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        avatarView = tipsLayout.findViewById(R.id.avatar);
        nameView = tipsLayout.findViewById(R.id.tv_name);
        String msg = info.getMsg();
        TextView tv_des = tipsLayout.findViewById(R.id.tv_des);
        tv_des.setText(msg);
        livingInfoList = info.getAnchor();
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                routeBuilder.put(ConfigStrings.getString(""), String.valueOf(livingInfo.getRecord_id()));
                routeBuilder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                routeBuilder.navigate(mContext);
            }
        });
        showNextLivingInfo();
    }

    // Shows each queued anchor tip for one second, then moves on to the next one.
    private void showNextLivingInfo() {
        // An empty queue ends the recursive chain, leaving the strip in whatever state the last
        // inner timer left it, which is hidden.
        if (livingInfoList.size() == 0) {
            return;
        }
        livingInfo = livingInfoList.remove(0);
        // A null entry stops the rotation outright, and any entries after it are never shown.
        if (livingInfo == null) return;
        // Each entry waits one second hidden, then shows for one second. For three anchors the
        // strip is visible from 1 to 2 s, 3 to 4 s and 5 to 6 s after binding. Both timers deliver
        // on the main thread because they touch views.
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tipsLayout.setVisibility(View.VISIBLE);
                        nameView.setText(livingInfo.getNickname());
                        ImageLoader.loadImage(mContext, livingInfo.getAvatar(), avatarView);
                        // The inner timer hides the strip and then recurses, so the next entry's
                        // one-second hidden wait begins only after this one is gone.
                        Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        tipsLayout.setVisibility(View.GONE);
                                        showNextLivingInfo();
                                    }
                                });
                    }
                });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the new intent names no tab, the current tab's type is written back into it.
        // handleIntent then switches to the same tab with the new params instead of skipping the
        // switch. If bottomTabHelper or its current tab is null, the type stays empty and no
        // switch happens.
        String type = intent.getStringExtra(KEY_TAB_TYPE);
        String params = intent.getStringExtra(KEY_TAB_PARAMS);
        if (TextUtils.isEmpty(type)) {
            if (bottomTabHelper != null) {
                MainTab currentTab = bottomTabHelper.getCurrentTab();
                if (currentTab != null) {
                    type = currentTab.getType();
                }
                intent.putExtra(KEY_TAB_TYPE, type);
                intent.putExtra(KEY_TAB_PARAMS, params);
            }
        }
        // A null bundle makes the intent's extras win, because handleIntent only prefers saved
        // values when a bundle is given.
        handleIntent(intent, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued popups and stops location updates, whose callback was registered by
        // startLocation.
        if (recommendHelper != null) {
            recommendHelper.clearAll();
        }
        stopLocation();
    }

    // A second press within 600 ms closes all activities.
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so a single press does nothing visible. Presses at
        // 1000 ms and 1500 ms (500 apart) clear everything. Presses at 1000 ms and 1700 ms only
        // record 1700, and a third press at 2100 ms then clears.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 600) {
            MiApplication.getInstance().clearActivities();
        } else {
            lastBackPressTime = now;
        }
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    /**
     * The retry button reruns mPresenter.init(), the same entry point handleIntent uses, so a
     * failed init can be repeated without a new intent.
     */
    @Override
    public void showInitFailedView(String message) {
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Reports the support fragment manager's saved-state flag to the presenter.
     */
    @Override
    public boolean isStateSaved() {
        return getSupportFragmentManager().isStateSaved();
    }

    @Override
    public void showMainLayout() {

        // The dialog is created once and reused for every later call.
        if (loadingDialog == null) {
            loadingDialog = new NetLossDialog();
        }

        // The dialog is shown on whichever activity ActivityTracker reports as current, which may
        // not be this one. If that activity is not a FragmentActivity, nothing is shown.
        Activity lastActivity = ActivityTracker.getCurrentActivity();
        if (lastActivity instanceof FragmentActivity) {
            loadingDialog.show(((FragmentActivity) lastActivity).getSupportFragmentManager(), NetLossDialog.class.getSimpleName());
        }
    }

    @Override
    public void dismissNoDisturbView() {
        // This and the other forwarding calls below to recommendHelper assume handleIntent has
        // already created the queue.
        recommendHelper.enqueueNotice();
    }

    @Override
    public void showUpdateDialog(UpdateAppInfoRespBean bean) {
        recommendHelper.enqueueUpdate(bean);
    }

    @Override
    public void showMessageDialog(String title, String content) {
        if (floatingWindow != null) {
            floatingWindow.playLive(title, content);
        }
    }

    @Override
    public void showNoDisturbCover() {
        if (coverHelper != null) {
            coverHelper.showCover();
        }
    }

    @Override
    public void dismissAllDialogs() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void selectTab(int tabIndex) {
        // Writes the given value as the badge on the Message tab.
        bottomTabHelper.setBadge(MainTab.Message, tabIndex);
    }

    @Override
    public void setUnreadCount(int unreadNum) {
        bottomTabHelper.setBadge(MainTab.Personal, unreadNum);
    }

    @Override
    public void showNetworkError() {
        recommendHelper.enqueueText();
    }

    @Override
    public void hideNetworkError() {
        recommendHelper.enqueueTip();
    }

    @Override
    public void showRecommendList(List<WonderfulRecommendBean> recommendList) {
        recommendHelper.enqueueRecommendations(recommendList);
    }

    @Override
    public void showGoddessList(List<HelloGoddessRespBean.DataBean> goddessList) {
        recommendHelper.enqueueSayHello(goddessList);
    }

    @Override
    public void hideRecommendList() {
        recommendHelper.enqueuePrompt();
    }

    /**
     * Saved state, when present, overrides the intent's tab type and params. onSaveInstanceState
     * stores only the type, so params come back null after recreation.
     */
    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        String schemaUrl = intent.getStringExtra(KEY_SCHEME_URL);
        String type = intent.getStringExtra(KEY_TAB_TYPE);
        String params = intent.getStringExtra(KEY_TAB_PARAMS);
        if (savedInstanceState != null) {
            type = savedInstanceState.getString(KEY_TAB_TYPE);
            params = savedInstanceState.getString(KEY_TAB_PARAMS);
        }
        if (!TextUtils.isEmpty(schemaUrl)) {
            // The scheme URL is opened first, but the rest of the method still runs, so the main
            // screen is set up behind the routed page.
            UrlRouter.navigate(this, schemaUrl);
        }
        // Each helper is built only when null, so later calls from onNewIntent reuse the same
        // instances and their state.
        if (bottomTabHelper == null) {
            bottomTabHelper = new LevelInfo(this, mPresenter);
        }
        if (coverHelper == null) {
            FrameLayout container = (FrameLayout) findViewById(R.id.fl_cover);
            coverHelper = new CoverView(this, container, this, mPresenter);
        }
        if (floatingWindow == null) {
            FrameLayout container = (FrameLayout) findViewById(R.id.fl_floating_window);
            floatingWindow = new FloatingWindowView(this, container);
        }
        if (recommendHelper == null) {
            recommendHelper = new PopupQueue(this, this, mPresenter);
        }
        // Only a non-empty type switches tabs. Otherwise the helper keeps its own selection.
        if (!TextUtils.isEmpty(type)) {
            bottomTabHelper.switchTab(MainTab.getInstanceByType(type), params);
        }
        // init runs on every handleIntent call, including each onNewIntent.
        mPresenter.init();

        if (AppContext.getInstance().isFlagB()) {
            PollingManager.getInstance().start(this);

        }
    }

    @Override
    public void updateTab(MainIndexBottomTabSettingBean.AppTabListInfo info) {
        // Every tab update asks for the permissions again, and the result of that request decides
        // how fetchLiveUrl is called.
        checkPermissions();
        bottomTabHelper.updateTab(info);
    }

    @Override
    public void refreshTabs() {
        if (coverHelper != null) {
            coverHelper.hideCover();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab type is saved, which matches what handleIntent reads back.
        super.onSaveInstanceState(outState);
        if (bottomTabHelper != null) {
            MainTab tab = bottomTabHelper.getCurrentTab();
            if (tab != null) {
                outState.putString(KEY_TAB_TYPE, tab.getType());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The floating player is paused here and resumed in onResume, so it plays only while this
        // screen is in the foreground.
        if (floatingWindow != null) {
            floatingWindow.pausePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recommendHelper != null) {
            // The popup queue is marked idle and advanced only when the tracked current activity
            // is a MainActivity. Returning here from another screen is what releases the next
            // queued popup.
            Activity activity = ActivityTracker.getCurrentActivity();
            LogUtils.logInfo(ConfigStrings.getString(""));
            if (activity instanceof MainActivity) {
                LogUtils.logInfo(ConfigStrings.getString("") + activity.getClass());
                recommendHelper.markIdle();
                recommendHelper.processNext();
            }
        }
        if (floatingWindow != null) {
            floatingWindow.resumePlayer();
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermissions() {
        PermissionRequester mPermission = new PermissionRequester(mContext);
        mPermission.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean o) throws Exception {
                // If every permission is granted, location starts directly. Otherwise the user
                // sees a toast and the denied list is checked for one specific permission.
                if (o) {
                    startLocation();
                } else {
                    toastMessage(ConfigStrings.getString(""));
                    List<String> deniedPermissions = BaseMPermission.getDeniedPermissions(mContext, permissions);
                    // Location still starts when that entry was not refused. If it was refused,
                    // the presenter gets a null location, the same fallback onLocationReceived
                    // uses.
                    if (!deniedPermissions.contains(ConfigStrings.getString(""))) {
                        startLocation();
                    } else {
                        mPresenter.fetchLiveUrl(null);
                    }

                }
            }
        });
    }

    public void startLocation() {
        // The callback is registered through a WeakReference, so the helper singleton holds no
        // strong reference to this activity. It is set before startLocation so the first fix
        // reaches onLocationReceived.
        LocationHelper.getInstance().setCallback(new WeakReference<>((LocationCallback) this));
        LocationHelper.getInstance().startLocation(mContext);
    }

    public void stopLocation() {
        LocationHelper.getInstance().stopLocation(mContext);
    }

    @Override
    public void onLocationReceived(Location location) {
        // A null fix falls back to fetchLiveUrl(null), the same as a refused permission.
        if (location == null) {
            mPresenter.fetchLiveUrl(null);
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Latitude and longitude are joined by a separator string. For example, 31.2 and 121.5
        // become "31.2", then the separator, then "121.5".
        mPresenter.fetchLiveUrl(latitude + ConfigStrings.getString("") + longitude);
    }

}
