/*
 * Retrofit declaration of the login endpoints; LoginApi gets an instance from ServiceManager and
 * adds the schedulers. Each path starts with '/', so it resolves from the root of the base URL's
 * host and drops any path the base URL has. Form posts send their @Field values as a url-encoded
 * body, while the GET calls take nothing or a single query parameter.
 */
package com.brisatia.loginmodule.api;

import com.brisatia.loginmodule.bean.LoginAccountListRespBean;
import com.brisatia.loginmodule.bean.LoginSuccessInfoRespBean;
import com.brisatia.loginmodule.bean.LoginTokenRespBean;
import com.brisatia.loginmodule.bean.SelectLoginGenderRespBean;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The login API of the server (launch config, install report, SMS code, the login ways, account
 * switch, gender and avatar).
 */
public interface LoginService {

    @GET("/v1/init/start")
    Observable<BaseNewRespBean<AppImageInfoBean>> getAppImageInfo();

    /**
     * Each map entry becomes one form field under its own key.
     */
    @FormUrlEncoded
    @POST("/v1/login/report-install")
    Flowable<String> reportInstall(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v1/login/send-sms")
    Observable<BaseNewRespBean> sendSmsCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("/v1/login/check-sms-code")
    Flowable<BaseRespBean> checkSmsCode(@Field("code") String code, @Field("scene") String scene);

    /**
     * Takes the phone number and the SMS code that send-sms delivered.
     */
    @FormUrlEncoded
    @POST("/v1/login/phone-login")
    Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> phoneLogin(@Field("mobile") String mobile,
                                                                   @Field("code") String code);

    @GET("/v1/login/login-token")
    Flowable<BaseNewRespBean<LoginTokenRespBean>> getLoginToken();

    /**
     * Sends the token as a form field, unlike fetchAccountList, which is a GET keyed only by type.
     */
    @FormUrlEncoded
    @POST("/v1/login/account-list")
    Flowable<BaseNewRespBean<LoginAccountListRespBean>> getAccountList(@Field("server_token") String serverToken);

    @FormUrlEncoded
    @POST("/v1/login/select-account")
    Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> selectAccount(@Field("token") String token,
                                                                      @Field("uid") String uid);

    @FormUrlEncoded
    @POST("/v1/login/account-login")
    Flowable<BaseNewRespBean<LoginAccountListRespBean>> accountLogin(@Field("server_token") String serverToken,
                                                                     @Field("account") String account,
                                                                     @Field("password") String password,
                                                                     @Field("already_code") String alreadyCode,
                                                                     @Field("device_id") String deviceId,
                                                                     @Field("vimi_code") String vimiCode);

    @POST("/v1/login/one-key-login")
    Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> oneKeyLogin();

    @FormUrlEncoded
    @POST("/v1/login/wechat-login")
    Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> wxLogin(@Field("code") String code);

    @FormUrlEncoded
    @POST("/v1/login/qq-login")
    Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> qqLogin(@Field("openid") String openid,
                                                                @Field("access_token") String accessToken);

    /**
     * The caller builds the multipart part, and its form name and file name come from that part.
     */
    @Multipart
    @POST("/v1/login/upload-avatar")
    Observable<BaseRespBean> uploadAvatar(@Part MultipartBody.Part file);

    /**
     * gender is sent as a string, '1' or '2'.
     */
    @FormUrlEncoded
    @POST("/v1/login/perfect-info")
    Observable<BaseNewRespBean<SelectLoginGenderRespBean>> submitSexInfo(@Field("gender") String gender,
                                                                        @Field("nickname") String nickname);

    /**
     * type is added to the URL as ?type=n.
     */
    @GET("/v1/login/switch-account-list")
    Flowable<BaseNewRespBean<LoginAccountListRespBean>> fetchAccountList(@Query("type") int type);

    @FormUrlEncoded
    @POST("/v1/login/switch-account")
    Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> switchAccount(@Field("token") String token,
                                                                      @Field("uid") String uid);
}
