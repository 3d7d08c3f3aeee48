/*
 * Drives the launch screen once its wait ends. jumpToNextAfterDelay sets a prefs flag and waits
 * one second off the main thread. Back on the main thread it pushes the device id, uuid and
 * channel into ServiceManager. It then fires postSignedRequest, whose reply is ignored, and
 * loadAppConfig, which copies login and payment app ids into AppConfig. Success and failure of
 * loadAppConfig both end in routeToNextPage, which opens main, sex selection or login depending on
 * UserManager state and then closes the launch page.
 */
package com.brisatia.loginmodule.business.launch;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.ui.PrefsFlags;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.BaseSubscriber;
import com.mivomex.base.rx.observer.RespTransformers;
import com.brisatia.loginmodule.LoginNavigator;
import com.brisatia.loginmodule.api.LoginApi;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.zalvotix.usermanager.model.LaunchInfoRespBeanNew;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.DigestUtils;
import com.sollanor.tool.LogUtils;
import com.sollanor.tool.VersionUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import thirdparty.config.login.AppConfig;

public class LaunchPresenterImpl extends BasePresenter2<LaunchView> implements LaunchPresenter {

    /**
     * Request field names and the sign salt are all read from ConfigStrings when the class loads
     * and are used only by postSignedRequest.
     */
    private static final String signSalt = ConfigStrings.getString("");
    private static final String signKey = ConfigStrings.getString("");
    private static final String timestampKey = ConfigStrings.getString("");
    private static final String paramKey = ConfigStrings.getString("");
    private static final String deviceIdKey = ConfigStrings.getString("");
    private static final String androidIdKey = ConfigStrings.getString("");
    private static final String versionNameKey = ConfigStrings.getString("");
    private static final String configValueKey = ConfigStrings.getString("");
    private static final String tokenKey = ConfigStrings.getString("");

    public LaunchPresenterImpl(Context context, LaunchView mvpView) {
        super(context, mvpView);
    }


    @Override
    public void jumpToNextAfterDelay(long delayMills) {
        PrefsFlags.setRedPointShown(mContext, true);
        // Emits a single value after one second on the io scheduler; the consumer runs on the main
        // thread, where the ServiceManager setup and both requests start.
        Observable.just(1).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                        String uuid = DeviceUtils.getUuid(mContext);
                        String deviceId = DeviceUtils.getDeviceId(mContext);
                        String channel = DeviceUtils.resolveChannel(mContext, AppContext.getInstance().getRequestToken());
                        LogUtils.logInfo(ConfigStrings.getString("") + deviceId + ConfigStrings.getString("") + uuid + ConfigStrings.getString("") + channel);
                        // ServiceManager receives the uuid as host name, the device id as auth
                        // token and the channel as cache key, before either request below is
                        // built.
                        ServiceManager.getInstance().setHostName(uuid);
                        ServiceManager.getInstance().setAuthToken(deviceId);
                        ServiceManager.getInstance().setCacheKey(channel);

                        // The signed post is not awaited; loadAppConfig starts right after it and
                        // alone decides when navigation happens.
                        postSignedRequest(channel);

                        loadAppConfig();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Loads the app configuration information
     */
    @SuppressLint("CheckResult")
    private void loadAppConfig() {
        LoginApi.getAppImageInfo()
                .compose(RespTransformers.<AppImageInfoBean>unwrapNewResp())
                .subscribeWith(new BaseObserver<AppImageInfoBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(AppImageInfoBean appImageInfoBean) {
                        // The four ids are written into static AppConfig fields, replacing any
                        // earlier values, before the next page opens.
                        LaunchInfoRespBeanNew loginInfo = appImageInfoBean.getLogin();
                        String wechatAppId = loginInfo.getLogin_wechat_app_id();
                        String qqAppId = loginInfo.getLogin_qq_app_id();
                        String payWechatAppId = loginInfo.getPay_wechat_app_id();
                        String yidunAppId = loginInfo.getLogin_yidun_business_id();

                        AppConfig.loginWechatAppId = wechatAppId;
                        AppConfig.loginQqAppId = qqAppId;
                        AppConfig.payWechatAppId = payWechatAppId;
                        AppConfig.loginYidunBusinessId = yidunAppId;


                        routeToNextPage();

                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        // A failed config load still navigates, so the launch screen does not
                        // stall on it; AppConfig then keeps whatever values it held before.
                        routeToNextPage();
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    /**
     * Logged-in users whose sex status equals HaveSelectSex go to main, other logged-in users go
     * to sex selection, and everyone else goes to login.
     */
    private void routeToNextPage() {
        final UserManager userManager = UserManager.getInstance(mContext);
        if (userManager.isLoggedIn()) {
            if (userManager.getSex() == PerfectInfoStatus.HaveSelectSex) {
                LoginNavigator.openMain(mContext);
            } else {
                LoginNavigator.openSelectSex(mContext);
            }
        } else {
            LoginNavigator.openLogin(mContext);
        }

        // The view is asked to close the launch page after whichever navigation ran.
        mView.closeCurrPage();
    }

    /**
     * Posts a signed request with device and channel information.
     *
     * @param channel channel value
     */
    @SuppressLint("CheckResult")
    private void postSignedRequest(String channel) {
        Map<String, String> bodyMap = new HashMap<String, String>();
        // Seconds since the epoch, truncated: 5999 ms gives 5. The sign is computed over the salt
        // followed by that decimal text, for example salt + "5".
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = null;
        try {
            sign = DigestUtils.toHexDigest(signSalt + timestamp);
        } catch (NoSuchAlgorithmException e) {
            // If the digest algorithm is missing, sign stays null and the map still gets a null
            // value under signKey.
            e.printStackTrace();
        }
        bodyMap.put(signKey, sign);
        bodyMap.put(timestampKey, String.valueOf(timestamp));
        bodyMap.put(paramKey, channel);
        bodyMap.put(deviceIdKey, DeviceUtils.getUuid(mContext));
        bodyMap.put(androidIdKey, DeviceUtils.getAndroidId(mContext));
        bodyMap.put(versionNameKey, VersionUtils.getVersionName(mContext));
        bodyMap.put(configValueKey, ConfigStrings.getString(""));
        bodyMap.put(tokenKey, AppContext.getInstance().getRequestToken());


        Flowable<String> observable = LoginApi.post(bodyMap);

        // Both handlers are empty and both toast flags are false, so nothing acts on the reply or
        // on an error.
        BaseSubscriber<String> mDisposable = new BaseSubscriber<String>(mView) {

                    @Override
                    public void handleResult(String s) {

                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                    }
                };

        // Subscribing starts the request; this subscriber is not added to mCompositeDisposable.
        observable.subscribe(mDisposable);
        Disposable disposable = (Disposable) mDisposable;
    }
}
