/*
 * Static wrapper over HomeApiService. Each public method gets the service from ServiceManager
 * through createService and calls one endpoint. It returns the reactive stream set to run the
 * request on the io scheduler and deliver results on the Android main thread. No state is kept
 * between calls.
 */
package com.cymenia.api;

import com.cymenia.ConfigStrings;
import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.MainIndexBottomTabSettingBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.UserInfoIndexData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 *    <pre>
 *    desc   : 主页api接口
 * </pre>
 */
public class HomeApiClient {

    /**
     * 修改用户设置
     */
    public static Observable<BaseNewRespBean> setUserSetting(int status) {
        // The int becomes its decimal text by concatenation, so 1 is sent as the form field value
        // "1"; the second argument fills the form field named field.
        return createService().setUserSetting(status+"", ConfigStrings.getString("")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取启动页图片
     */
    public static Observable<BaseNewRespBean<AppImageInfoBean>> getStartImage() {
        return createService().getStartImage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 打招呼女神页面
     */
    public static Observable<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess() {
        return createService().getHelloGoddess().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 打招呼
     */
    public static Observable<BaseRespBean> sayHelloGoddess(String id) {
        return createService().sayHelloGoddess(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取主页底部tab设置
     */
    public static Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> getBottomTabSetting() {
        // Reads the tab settings from the init index endpoint, while refreshBottomTabSetting below
        // reads the same bean type from the init refresh endpoint.
        return createService().getInitIndex().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 刷新tab接口
     */
    public static Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshBottomTabSetting() {
        return createService().refreshInit().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 首页--获取用户信息
     */
    public static Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo() {
        return createService().getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static HomeApiService createService() {
        // Asks ServiceManager for the default HomeApiService on every call; each public method
        // here goes through it.
        return ServiceManager.getInstance().getDefaultService(HomeApiService.class);
    }

    /**
     * 获取焦点图数据
     */
    public static Observable<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList() {
        // The category query parameter is fixed at 1.
        return createService().getFocusList(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新当前位置
     */
    public static Flowable<String> updateCurLocation(String loc) {
        // Unlike the other methods, this yields a Flowable of String rather than an Observable of
        // a response bean.
        return createService().updateCurLocation(loc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
