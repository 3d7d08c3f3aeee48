/*
 * Drives the main screen through MainIndexView. init first logs in to the IM, then fetches the
 * bottom tab settings: with the loading view until one fetch has succeeded, silently afterwards.
 * The first successful fetch stores the answer as the app's init data, updates the tabs and some
 * view states, then calls loadData. loadData fires the update, hello, recommendation and user-info
 * requests and shows their results. Two once-a-day checks keep their last day in
 * SharedPreferences. closeNoDisturb sends the setting and refreshes the tabs, and fetchLiveUrl
 * reports the location and may open a dialog from the answer.
 */
package com.cymenia.main.home;

import android.content.Context;
import android.text.TextUtils;

import com.cymenia.api.HomeApiClient;
import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.MainIndexBottomTabSettingBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivomex.base.AppContext;
import com.mivomex.base.BaseApi;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.MessageCenterAppLike;
import com.sollanor.tool.LogUtils;
import com.sollanor.tool.SharedPrefsUtils;
import com.zalvotix.usermanager.model.AppInitDataBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.UserInfoIndexData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;

/**
 * Main screen: loads the bottom tabs (the first time with the loading view, afterwards as a silent
 * refresh), then the launch popups in their order (update, say hello, recommendations, teen-mode tip,
 * routed pages) and the do-not-disturb state; turns do-not-disturb off; reports the location.
 * Each init first logs in to the IM with the IM account that the last login saved.
 */
public class MainPresenter extends BasePresenter2<MainIndexView> implements MainIndexPresenter {

    // the days the once-a-day popups were last queued (own keys: PrefsCache's names are hidden and share
    // one preference key with other hidden names)
    private static final String PREFS = "main_popups";
    private static final String KEY_TEEN_TIP_DAY = "teen_tip_day";
    private static final String KEY_RECHARGE_NOTICE_DAY = "recharge_notice_day";

    /**
     * Set only by a successful first-load fetch. From then on init takes the refresh branch, which
     * never shows the loading view or calls loadData again.
     */
    private boolean tabsLoaded;
    /**
     * Marks that an IO failure put the main layout over the failed view; the next successful
     * first-load fetch clears it and dismisses the view's dialogs.
     */
    private boolean netLossShown;

    public MainPresenter(Context context, MainIndexView view) {
        super(context, view);
    }

    @Override
    public void init() {
        MessageCenterAppLike.loginIm(mContext);
        // The refresh only updates the init data and the tabs; a failure is just logged, so the
        // screen already shown stays as it is.
        if (tabsLoaded) {
            HomeApiClient.refreshBottomTabSetting()
                    .map(RespTransformers.<MainIndexBottomTabSettingBean>unwrapNewResp())
                    .subscribeWith(new BaseObserver<MainIndexBottomTabSettingBean>(mView, mCompositeDisposable) {
                        @Override
                        public void handleException(Throwable e, String errorCode, String errorMessage) {
                            LogUtils.logInfo("main tabs refresh failed: " + errorMessage);
                        }

                        @Override
                        public void handleResult(MainIndexBottomTabSettingBean bean) {
                            keepInitData(bean);
                            mView.updateTab(bean.getApp_tabs());
                        }
                    });
            return;
        }
        // On failure the failed view is shown, plus the main layout for an IOException. tabsLoaded
        // stays false, so calling init again retries this full path.
        mView.showInitLoadingView();
        HomeApiClient.getBottomTabSetting()
                .map(RespTransformers.<MainIndexBottomTabSettingBean>unwrapNewResp())
                .subscribeWith(new BaseObserver<MainIndexBottomTabSettingBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        mView.showInitFailedView(errorMessage);
                        if (e instanceof IOException) {
                            netLossShown = true;
                            mView.showMainLayout();
                        }
                    }

                    @Override
                    public void handleResult(MainIndexBottomTabSettingBean bean) {
                        tabsLoaded = true;
                        keepInitData(bean);
                        mView.hideInitLoadingView();
                        if (netLossShown) {
                            netLossShown = false;
                            mView.dismissAllDialogs();
                        }
                        mView.updateTab(bean.getApp_tabs());
                        // The nested parts are null-checked before use, and only a value of 1
                        // triggers each view call.
                        if (bean.getSign() != null && bean.getSign().getTip() == 1) {
                            mView.hideNetworkError();
                        }
                        // firstTimeToday comes last in the && chain, so the day is recorded only
                        // when the recharge flag is open. With open_recharge 0 the key stays
                        // untouched, and an open answer later the same day still triggers.
                        if (bean.getUser_daily_recharge() != null && bean.getUser_daily_recharge().getOpen_recharge() == 1
                                && firstTimeToday(KEY_RECHARGE_NOTICE_DAY)) {
                            mView.dismissNoDisturbView();
                        }
                        // Runs only after a successful first-load fetch, so these requests start
                        // after the tabs are set up.
                        loadData();
                    }
                });
    }

    @Override
    public void loadData() {
        // The four requests are subscribed one after another without waiting for each other, so
        // their results arrive in any order. Each one turns off the common error toast and has an
        // empty failure handler, so a failed request simply shows nothing.
        BaseApi.getAppUpdateInfo()
                .map(RespTransformers.<UpdateAppInfoRespBean>unwrapNewResp())
                .subscribeWith(new BaseObserver<UpdateAppInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                    }

                    @Override
                    public void handleResult(UpdateAppInfoRespBean bean) {
                        if (bean.isHaveNewVersion()) {
                            mView.showUpdateDialog(bean);
                        }
                    }
                });
        HomeApiClient.getHelloGoddess()
                .map(RespTransformers.<HelloGoddessRespBean>unwrapNewResp())
                .subscribeWith(new BaseObserver<HelloGoddessRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                    }

                    @Override
                    public void handleResult(HelloGoddessRespBean bean) {
                        List<HelloGoddessRespBean.DataBean> goddesses = bean.getHello_goddess();
                        if (goddesses != null && !goddesses.isEmpty()) {
                            mView.showGoddessList(goddesses);
                        }
                    }
                });
        HomeApiClient.getFocusList()
                .map(RespTransformers.<List<WonderfulRecommendBean>>unwrapNewResp())
                .subscribeWith(new BaseObserver<List<WonderfulRecommendBean>>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                    }

                    @Override
                    public void handleResult(List<WonderfulRecommendBean> recommendations) {
                        if (!recommendations.isEmpty()) {
                            mView.showRecommendList(recommendations);
                        }
                    }
                });
        // the teen-mode tip once a day
        if (firstTimeToday(KEY_TEEN_TIP_DAY)) {
            // Runs at once while the requests above are still in flight; because firstTimeToday
            // records the day, a later call the same day skips it.
            mView.hideRecommendList();
        }
        HomeApiClient.getUserInfo()
                .map(RespTransformers.<UserInfoIndexData>unwrapNewResp())
                .subscribeWith(new BaseObserver<UserInfoIndexData>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                    }

                    @Override
                    public void handleResult(UserInfoIndexData userInfo) {
                        // Only a value of 1 shows the cover; any other value leaves the view as it
                        // is.
                        if (userInfo.getIs_disturb() == 1) {
                            mView.showNoDisturbCover();
                        }
                    }
                });
    }

    @Override
    public void closeNoDisturb() {
        // Sends 0 for the setting. A code of 200 refreshes the tabs; any other code toasts the
        // server's message when it has one.
        HomeApiClient.setUserSetting(0)
                .subscribeWith(new BaseObserver<BaseNewRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                    }

                    @Override
                    public void handleResult(BaseNewRespBean resp) {
                        if (resp.getCode() == 200) {
                            mView.refreshTabs();
                        } else if (!TextUtils.isEmpty(resp.getMessage())) {
                            mView.toastMessage(resp.getMessage());
                        }
                    }
                });
    }

    /**
     * Reports the location (null when it is unknown). The answer may carry a live stream to preview in
     * the floating window: its play_url and record_id.
     */
    @Override
    public void fetchLiveUrl(String location) {
        // A null location is sent as an empty string. The answer arrives as a raw string and is
        // parsed here, not mapped to a bean.
        mCompositeDisposable.add(HomeApiClient.updateCurLocation(location == null ? "" : location)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String answer) throws Exception {
                        // An empty answer, or one that is not a JSON object, gives no dialog. A
                        // malformed string makes parseString throw, and RxJava routes that to the
                        // error consumer below.
                        JsonElement json = TextUtils.isEmpty(answer) ? null : JsonParser.parseString(answer);
                        JsonObject live = json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
                        // The keys are read from a nested data object when there is one, else from
                        // the top level. Both {"data":{"play_url":…,"record_id":…}} and a flat
                        // object with both keys open the dialog.
                        if (live != null && live.has("data") && live.get("data").isJsonObject()) {
                            live = live.getAsJsonObject("data");
                        }
                        // Both keys must be present. getAsString throws for a JSON null or a
                        // non-primitive value, which also ends in the error consumer.
                        if (live != null && live.has("play_url") && live.has("record_id")) {
                            mView.showMessageDialog(live.get("play_url").getAsString(), live.get("record_id").getAsString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logInfo("location report failed: " + throwable);
                    }
                }));
    }

    /** The init answer is the app's init data too: its beans read the same fields of it. */
    private static void keepInitData(MainIndexBottomTabSettingBean bean) {
        // Copies by round-tripping through JSON: fields whose serialized names match carry over
        // into AppInitDataBean, and the rest stay at their defaults.
        Gson gson = new Gson();
        AppContext.getInstance().setAppInitData(gson.fromJson(gson.toJson(bean), AppInitDataBean.class));
    }

    /** True the first time it is asked for a key on a day; records the day. */
    private boolean firstTimeToday(String key) {
        // The day is formatted in the device's time zone, so a new day starts at local midnight;
        // Locale.US keeps the digits ASCII, so stored and fresh strings compare equal.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(SharedPrefsUtils.getString(mContext, PREFS, key, null))) {
            return false;
        }
        // Written before returning true, so a second call with the same key the same day returns
        // false. Each key is kept separately, so the two once-a-day checks don't affect each
        // other.
        SharedPrefsUtils.putValue(mContext, PREFS, key, today);
        return true;
    }
}
