package com.cymenia.api;

import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.MainIndexBottomTabSettingBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.UserInfoIndexData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *    <pre>
 *    desc   : 主页api接口
 * </pre>
 */
public interface HomeApiService {

    //修改用户设置
    @FormUrlEncoded
    @POST("/v1/user/setting")
    Observable<BaseNewRespBean> setUserSetting(@Field("value") String value, @Field("field")String field);

    //获取主页底部tab设置
    @GET("/v1/init/index")
    Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> getInitIndex();

    //修改当前位置
    @FormUrlEncoded
    @POST("/v1/home/update-cur-location")
    Flowable<String> updateCurLocation(@Field("location")String location);

    //打招呼女神页面
    @GET("/v1/home/get-hello-goddess")
    Observable<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess();

    //打招呼
    @FormUrlEncoded
    @POST("/v1/home/say-hello-goddess")
    Observable<BaseRespBean> sayHelloGoddess(@Field("goddess") String goddess);

    //首页--获取用户信息
    @GET("/v1/user/info")
    Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    //刷新tab
    @GET("/v1/init/refresh")
    Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshInit();

    //启动页
    @GET("/v1/init/start")
    Observable<BaseNewRespBean<AppImageInfoBean>> getStartImage();

    //焦点图
    @GET("/v1/movie/focus-list")
    Observable<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList(@Query("category") int i);

}
