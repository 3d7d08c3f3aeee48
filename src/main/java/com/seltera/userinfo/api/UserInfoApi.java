/*
 * Wraps the UserApi service in static methods, one per user-related backend call, and fixes the
 * threading of each request stream. Each method gets the UserApi instance through api(), which
 * asks the ServiceManager singleton for its default UserApi service. It then calls one UserApi
 * method and attaches subscribeOn(Schedulers.io()) and observeOn(AndroidSchedulers.mainThread()),
 * so subscription work runs on RxJava's io scheduler and results reach subscribers on the Android
 * main thread. Most methods pass their arguments through unchanged. A few first derive values:
 * they pick a log type from a MiLiIncomeParam, turn numbers into strings, or wrap a file or form
 * fields in OkHttp request bodies. The class holds no state, so its methods can be called in any
 * order.
 */
package com.seltera.userinfo.api;

import com.mivomex.base.bean.GetUpdateImageRespBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.zalvotix.usermanager.model.UserInfoIndexData;
import com.seltera.userinfo.bean.AboutDataResult;
import com.seltera.userinfo.bean.BackPackPropItemBean;
import com.seltera.userinfo.bean.BackpackBean;
import com.seltera.userinfo.bean.BlackListResBean;
import com.seltera.userinfo.bean.ContributionListRespBean;
import com.seltera.userinfo.bean.EditUserData;
import com.seltera.userinfo.bean.EmptyBean;
import com.seltera.userinfo.bean.GetAccountDataResp;
import com.seltera.userinfo.bean.GetAuthLiveInfoRespBean;
import com.seltera.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.seltera.userinfo.bean.GetAuthenInfoRespBean;
import com.seltera.userinfo.bean.GetAvchatGiftListResp;
import com.seltera.userinfo.bean.GetBalanceDetailsResp;
import com.seltera.userinfo.bean.GetCallListsItemResp;
import com.seltera.userinfo.bean.GetCommentTagListRespBean;
import com.seltera.userinfo.bean.GetGuardListRespBean;
import com.seltera.userinfo.bean.GetReportInfoRespBean;
import com.seltera.userinfo.bean.GetUserItemDataResp;
import com.seltera.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.seltera.userinfo.bean.GetYoungPasswordRespBean;
import com.seltera.userinfo.bean.GetYoungVideoListRespBean;
import com.seltera.userinfo.bean.GoodMobileRespBean;
import com.seltera.userinfo.bean.ImageInfo;
import com.seltera.userinfo.bean.JsonAlbum;
import com.seltera.userinfo.bean.MiLiIncomeDetailBean;
import com.seltera.userinfo.bean.MiLiJSDetailBean;
import com.seltera.userinfo.bean.ResourceInfo;
import com.seltera.userinfo.bean.RiceInfo;
import com.seltera.userinfo.bean.Tags;
import com.seltera.userinfo.bean.TrickInfo;
import com.seltera.userinfo.bean.UploadReportPhotoResBean;
import com.seltera.userinfo.bean.UserDataBean;
import com.seltera.userinfo.bean.VerifyBean;
import com.seltera.userinfo.bean.WalletData;
import com.seltera.userinfo.business.index.UserLevelInfo;
import com.seltera.userinfo.business.personalcenter.bean.UserInfo;
import com.seltera.userinfo.constant.MiLiIncomeParam;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cymenia.ConfigStrings;
import com.eldania.network.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Static-only facade with no fields. Every method resolves UserApi afresh through api(), so the
 * class keeps no reference to a service that could go stale between calls.
 */
public class UserInfoApi {
    /**
     * Calls UserApi.getGiftBagList, while this class's own getGiftBagList method calls
     * UserApi.getMedalStoreList instead. Match on the UserApi call, not on the wrapper name, when
     * tracing a response type.
     */
    public static Observable<BaseNewRespBean<GetAvchatGiftListResp>> getAvchatGiftList() {
        // The scheduler pair below is the same in every method of this class. subscribeOn puts
        // subscription and the request work on the io pool. observeOn moves emissions, including
        // errors, to the main thread, so subscribers may touch views directly.
        return api().getGiftBagList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a paged income-detail query whose type string depends on the MiLiIncomeParam value.
     */
    public static Observable<BaseNewRespBean<MiLiIncomeDetailBean>> getMiLiIncomeDetail(MiLiIncomeParam param, String time, int page) {
        // Default type string, used for every enum constant other than MakeFriend. It is looked up
        // from ConfigStrings at each call, not cached.
        String incomeType = ConfigStrings.getString("");
        // A switch on an enum dereferences its value, so passing a null param throws
        // NullPointerException here, before any request is built.
        switch (param) {
            case MakeFriend:
                // Only MakeFriend replaces the default with its own looked-up string. Any constant
                // added to MiLiIncomeParam later falls to the default branch.
                incomeType = ConfigStrings.getString("");
                break;
            default:
                break;
        }
        // UserApi takes the arguments in the order page, type, time, which differs from this
        // method's parameter order. Keep that order if either signature changes.
        return api().getIncomeLog(page, incomeType, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getInitStart and exposes the payload as AboutDataResult.
     */
    public static Observable<BaseNewRespBean<AboutDataResult>> getAboutData() {
        return api().getInitStart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the given setting string to updateSetting, with a ConfigStrings lookup as its second
     * argument. changeSetting, saveSetting, modifySetting, applySetting, putSetting and
     * storeSetting build the same call. setSettingValue and changeSettingValue build it from an
     * int.
     */
    public static Observable<BaseNewRespBean> setUserSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The page number is forwarded as given. Zero or negative values are not checked here, so any
     * range rule belongs to the server.
     */
    public static Observable<BaseNewRespBean<GetUserItemDataResp>> getFansList(int page) {
        return api().getFansList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as setUserSetting. The two differ only in name.
     */
    public static Observable<BaseNewRespBean> changeSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the user's level and experience through getLevelExp, typed as UserLevelInfo.
     */
    public static Observable<BaseNewRespBean<UserLevelInfo>> getUserLevelInfo() {
        return api().getLevelExp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The trickId goes straight to getTrickInfo. deleteTemplate returns the same TrickInfo payload
     * type.
     */
    public static Observable<BaseNewRespBean<TrickInfo>> getTrickInfoById(int trickId) {
        return api().getTrickInfo(trickId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the youngster-mode password state. setYoungsterPassword, setYoungsterStatus and
     * changePassword are the matching write calls.
     */
    public static Observable<BaseNewRespBean<GetYoungPasswordRespBean>> getYoungPassword() {
        return api().getYoungPassword()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged footprint list. It shares the GetUserItemDataResp payload with the fans, follow and
     * visit lists, so one adapter can render all four.
     */
    public static Observable<BaseNewRespBean<GetUserItemDataResp>> getFootList(int page) {
        return api().getFootList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The int type selects which tag list getTagsList returns. The value is forwarded without
     * mapping.
     */
    public static Observable<BaseNewRespBean<List<Tags>>> getTagList(int type) {
        return api().getTagsList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Routes the content string to UserApi.useMedal. The Void payload means success carries no
     * data, so subscribers should check only the wrapper.
     */
    public static Observable<BaseNewRespBean<Void>> submitContent(String content) {
        return api().useMedal(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getSystemUser and types the result as UserDataBean.
     */
    public static Observable<BaseNewRespBean<UserDataBean>> getUserData() {
        return api().getSystemUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls UserApi.getObtainLog, not UserApi.getRechargeLog. The latter is reached through
     * getAccountData, with a type argument instead of a page.
     */
    public static Observable<BaseNewRespBean<GetBalanceDetailsResp>> getRechargeLog(int page) {
        return api().getObtainLog(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one footprint by its int id. clearFootprints uses a separate bulk call.
     */
    public static Observable<BaseNewRespBean> deleteFootprint(int fid) {
        return api().deleteFootprint(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取UserApi接口实例
     */
    private static UserApi api() {
        // Looked up on every call rather than kept in a field. Whether repeated calls return one
        // shared instance is up to ServiceManager.
        return ServiceManager.getInstance().getDefaultService(UserApi.class);
    }

    /**
     * Loads the data for the profile edit screen through getEditUserInfo.
     */
    public static Observable<BaseNewRespBean<EditUserData>> getEditUserData() {
        return api().getEditUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes by int id. The response is still typed as TrickInfo, so subscribers receive that
     * payload type even for a delete.
     */
    public static Observable<BaseNewRespBean<TrickInfo>> deleteTemplate(int fid) {
        return api().deleteTemplate(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged through getMedalLists. getGiftBagList returns the same List<BackpackBean> type, but
     * from getMedalStoreList and without paging.
     */
    public static Observable<BaseNewRespBean<List<BackpackBean>>> getOtherGiftList(int page) {
        return api().getMedalLists(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Concatenating with "" turns the int into its decimal string, for example 5 becomes "5" and
     * -1 becomes "-1". The result then travels the same updateSetting path as the string variants.
     */
    public static Observable<BaseNewRespBean> setSettingValue(int value) {
        return api().updateSetting("" + value, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the personal-center index data, typed with the shared UserInfoIndexData model.
     */
    public static Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfoIndex() {
        return api().getUserInfoIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Another name for the shared updateSetting request. Its behaviour matches setUserSetting.
     */
    public static Observable<BaseNewRespBean> saveSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unpaged list of TrickInfo. getTrickInfoById fetches a single entry.
     */
    public static Observable<BaseNewRespBean<List<TrickInfo>>> getTrickInfoList() {
        return api().getTrickInfoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a single-part multipart upload from a local path. The path is not checked here, so a
     * missing file only fails once the body is written during the request.
     */
    public static Observable<BaseNewRespBean<UploadReportPhotoResBean>> uploadReportPhoto(String path) {
        File file = new File(path);
        // The raw file name is set first, so the catch branch below still leaves a usable name.
        String fileName = file.getName();
        try {
            // Percent-encodes the name with a charset name taken from ConfigStrings. Spaces become
            // "+", for example "my photo.jpg" becomes "my+photo.jpg". If the charset name is
            // unsupported, the exception is caught and the unencoded name is sent.
            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // OkHttp reads the file contents when the body is written, not here. MediaType.parse
        // returns null for a string it cannot parse, which yields a body with no content type.
        RequestBody filePicture = RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        // The form field name comes from ConfigStrings. The server must expect that exact name for
        // the part to be found.
        MultipartBody.Part pictureFile = MultipartBody.Part.createFormData(ConfigStrings.getString(""), fileName, filePicture);
        return api().uploadReportPhoto(pictureFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unpaged store list from getMedalStoreList. It shares BackpackBean with getOtherGiftList.
     */
    public static Observable<BaseNewRespBean<List<BackpackBean>>> getGiftBagList() {
        return api().getMedalStoreList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged consumption log, with the same GetBalanceDetailsResp payload as getRechargeLog.
     */
    public static Observable<BaseNewRespBean<GetBalanceDetailsResp>> getConsumeLog(int page) {
        return api().getConsumeLog(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The int is a type selector forwarded to UserApi.getRechargeLog, not a page number.
     */
    public static Observable<BaseNewRespBean<GetAccountDataResp>> getAccountData(int type) {
        return api().getRechargeLog(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both passwords are sent as given, without hashing or trimming here. The response uses the
     * older BaseRespBean wrapper rather than BaseNewRespBean.
     */
    public static Observable<BaseRespBean> changePassword(String oldPassword, String newPassword) {
        return api().setYoungPasswordChangePassWord(oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts an application with no arguments. The Void payload means the outcome is read only
     * from the wrapper.
     */
    public static Observable<BaseNewRespBean<Void>> applyGoddessAuth() {
        return api().applyGoddessAuth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same updateSetting request as setUserSetting.
     */
    public static Observable<BaseNewRespBean> modifySetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same int-to-string conversion and request as setSettingValue.
     */
    public static Observable<BaseNewRespBean> changeSettingValue(int value) {
        return api().updateSetting("" + value, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller builds the multipart part, including its field name and media type. This method
     * only forwards it.
     */
    public static Observable<BaseNewRespBean<GetUpdateImageRespBean>> uploadHandIdentPhoto(MultipartBody.Part file) {
        return api().uploadHandIdentPhoto(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same updateSetting request as setUserSetting.
     */
    public static Observable<BaseNewRespBean> applySetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same updateSetting request as setUserSetting.
     */
    public static Observable<BaseNewRespBean> putSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the data needed before a report, which submitReport later sends with reportUser.
     */
    public static Observable<BaseNewRespBean<GetReportInfoRespBean>> getReportInfo() {
        return api().getReportInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the phone number to bindSms. bindMobile then sends the same number together with the
     * received code.
     */
    public static Observable<BaseNewRespBean<EmptyBean>> bindSms(String phone) {
        return api().bindSms(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getWalletMain and types the result as WalletData.
     */
    public static Observable<BaseNewRespBean<WalletData>> getWalletData() {
        return api().getWalletMain()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller supplies a ready multipart part. Unlike uploadReportPhoto, no file or name
     * handling happens here.
     */
    public static Observable<BaseRespBean> uploadAvatar(MultipartBody.Part file) {
        return api().uploadAvatar(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged visit list, with the same payload type as the fans and footprint lists.
     */
    public static Observable<BaseNewRespBean<GetUserItemDataResp>> getVisitList(int page) {
        return api().getVisitList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type and text are forwarded as separate arguments. publishVideo instead wraps similar values
     * as multipart fields.
     */
    public static Observable<BaseNewRespBean<ResourceInfo>> publishText(int type, String text) {
        return api().publishText(type, text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getInitIndex and types the result as RiceInfo.
     */
    public static Observable<BaseNewRespBean<RiceInfo>> getInitIndex() {
        return api().getInitIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls UserApi.getBaishuiList and exposes the result as a list of BackPackPropItemBean.
     */
    public static Observable<BaseNewRespBean<List<BackPackPropItemBean>>> getPropList() {
        return api().getBaishuiList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The payload is the nested VideoList type, so the list arrives already unwrapped from its
     * outer bean.
     */
    public static Observable<BaseNewRespBean<List<GetYoungVideoListRespBean.VideoList>>> getYoungVideoList() {
        return api().getYoungVideoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the fixed flag 1 with the id. setUserBlackById and setUserBlackByUserId pass 2, so
     * choose the wrapper by the flag the server needs.
     */
    public static Observable<BaseRespBean> setUserBlack(String fid) {
        return api().setUserBlack(fid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Live-auth counterpart of applyGoddessAuth. The result is read from getGoddessLiveAuthInfo.
     */
    public static Observable<BaseNewRespBean<Void>> applyGoddessLiveAuth() {
        return api().applyGoddessLiveAuth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged follow list. followUser and cancelFollow change what it returns.
     */
    public static Observable<BaseNewRespBean<GetUserItemDataResp>> getFollowList(int page) {
        return api().getFollowList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged call list. getUnCallList returns the same CallListsItem element type.
     */
    public static Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getCallList(int page) {
        return api().getCallList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls UserApi.getGoddessAuthInfo and types the result as GetAuthenInfoRespBean.
     */
    public static Observable<BaseNewRespBean<GetAuthenInfoRespBean>> getAuthenInfo() {
        return api().getGoddessAuthInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the openId string unchanged.
     */
    public static Observable<BaseRespBean> bindQq(String openId) {
        return api().bindQq(openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends every part in one request. An empty list is forwarded as is.
     */
    public static Observable<BaseRespBean> uploadAlbum(List<MultipartBody.Part> photos) {
        return api().uploadAlbum(photos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the price options as plain strings, so any parsing is left to the caller.
     */
    public static Observable<BaseNewRespBean<List<String>>> getPriceList() {
        return api().getPriceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends flag 2, the same request that setUserBlackByUserId builds.
     */
    public static Observable<BaseRespBean> setUserBlackById(String fid) {
        return api().setUserBlack(fid, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getGoddessLiveAuthResult for the status of the live-auth application.
     */
    public static Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>> getGoddessLiveAuthInfo() {
        return api().getGoddessLiveAuthResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls getRealNameAuthResult. realNameAuth submits the data this reads back.
     */
    public static Observable<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getRealNameAuthUserinfo() {
        return api().getRealNameAuthResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Several ids travel in one string. Any joining format must be built by the caller.
     */
    public static Observable<BaseRespBean> deleteUserAlbum(String fidList) {
        return api().deleteAlbum(fidList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged list of unanswered calls, with the same element type as getCallList.
     */
    public static Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getUnCallList(int page) {
        return api().getUnCallList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows one user by string id. submitIds follows several users by int id through
     * followUsers.
     */
    public static Observable<BaseRespBean> followUser(String fid) {
        return api().followUser(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unpaged album initialisation. getUserAlbum fetches pages of ImageInfo instead.
     */
    public static Observable<BaseNewRespBean<List<JsonAlbum>>> getAlbumInit() {
        return api().getAlbumInit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads another user's home page by id, typed as UserInfo.
     */
    public static Observable<BaseNewRespBean<UserInfo>> getHomePageUserInfo(String userId) {
        return api().homePageUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The page_num parameter is forwarded unchanged to getBlackList.
     */
    public static Observable<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(int page_num) {
        return api().getBlackList(page_num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reverses followUser for the same string id.
     */
    public static Observable<BaseRespBean> cancelFollow(String fid) {
        return api().cancelFollow(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the phone and code together. The code normally comes from the SMS triggered by
     * bindSms.
     */
    public static Observable<BaseNewRespBean<EmptyBean>> bindMobile(String phone, String code) {
        return api().bindMobile(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same updateSetting request as setUserSetting.
     */
    public static Observable<BaseNewRespBean> storeSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls setPraiseTag. cancelPraise reverses it, but uses a BaseNewRespBean<Void> response
     * rather than BaseRespBean.
     */
    public static Observable<BaseRespBean> praiseDynamic(int dyid) {
        return api().setPraiseTag(dyid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the password to setYoungStatus as given.
     */
    public static Observable<BaseRespBean> setYoungsterStatus(String password) {
        return api().setYoungStatus(password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches comment tags for the given id and exposes them as a list of TagBean.
     */
    public static Observable<BaseNewRespBean<List<GetCommentTagListRespBean.TagBean>>> getCallComments(String fid) {
        return api().getCallComment(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both URLs are forwarded unchanged. Uploading the video itself is handled elsewhere, for
     * example through getVideoFileName.
     */
    public static Observable<BaseNewRespBean<Void>> publishUserVideo(String url, String bgUrl) {
        return api().publishUserVideo(url, bgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets a new youngster password without the old one. changePassword is the variant that sends
     * both.
     */
    public static Observable<BaseRespBean> setYoungsterPassword(String newPassword) {
        return api().setYoungPassword(newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls guardUser with the accounts string. getGuardList reads the resulting list.
     */
    public static Observable<BaseRespBean> guardUser(String accounts) {
        return api().guardUser(accounts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The parts are prepared by the caller. This method adds no fields.
     */
    public static Observable<BaseRespBean> batchUpdateSettings(List<MultipartBody.Part> params) {
        return api().batchUpdateSettings(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls UserApi.getGuardLists for the given id.
     */
    public static Observable<BaseNewRespBean<GetGuardListRespBean>> getGuardList(String fid) {
        return api().getGuardLists(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends flag 2, the same request that setUserBlackById builds.
     */
    public static Observable<BaseRespBean> setUserBlackByUserId(String fid) {
        return api().setUserBlack(fid, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls UserApi.setPrice with the id and content.
     */
    public static Observable<BaseRespBean> submitComment(int id, String content) {
        return api().setPrice(id, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same MakeFriend switch pattern as getMiLiIncomeDetail, but queries getCheckoutLog
     * with no page. A null param throws before any request is made.
     */
    public static Observable<BaseNewRespBean<MiLiJSDetailBean>> getMiLiJSDetail(MiLiIncomeParam param, String time) {
        String logType = ConfigStrings.getString("");
        switch (param) {
            case MakeFriend:
                logType = ConfigStrings.getString("");
                break;
            default:
                break;
        }
        return api().getCheckoutLog(logType, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * width arrives as an int and is converted with String.valueOf, while height is already a
     * String. Both become text bodies sent next to the file part.
     */
    public static Observable<BaseNewRespBean<ResourceInfo>> publishImage(int width, String height, MultipartBody.Part file) {
        // Field names come from ConfigStrings. A HashMap keeps one value per key, so two lookups
        // returning the same name would keep only the height value.
        Map<String, RequestBody> map = new HashMap<>();
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), String.valueOf(width)));
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), height));
        return api().publishImage(map, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * classId and fid are forwarded in that order to joinUnion.
     */
    public static Observable<BaseNewRespBean<Void>> joinUnion(int classId, String fid) {
        return api().joinUnion(classId, fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one dynamic by string id.
     */
    public static Observable<BaseRespBean> deleteDynamic(String fid) {
        return api().deleteDynamic(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls UserApi.inviteCall with type and content.
     */
    public static Observable<BaseNewRespBean<Void>> submitUserData(int type, String content) {
        return api().inviteCall(type, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The phone string is sent to searchFid, and the payload is typed as GoodMobileRespBean.
     */
    public static Observable<BaseNewRespBean<GoodMobileRespBean>> getGoodMobile(String phone) {
        return api().searchFid(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a key and value pair through selectFid. saveUserData sends the same pair shape through
     * checkFid.
     */
    public static Observable<BaseNewRespBean> postUserData(String key, String value) {
        return api().selectFid(key, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged album photos filtered by an id string. getUserDynamics takes the same page and
     * id-string pair.
     */
    public static Observable<BaseNewRespBean<List<ImageInfo>>> getUserAlbum(int page, String fidList) {
        return api().getUserAlbum(page, fidList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the part through uploadDynamicVideo. The returned bean carries the file name that a
     * later publish call needs.
     */
    public static Observable<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> getVideoFileName(MultipartBody.Part file) {
        return api().uploadDynamicVideo(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls checkFid with the key and value unchanged.
     */
    public static Observable<BaseNewRespBean> saveUserData(String key, String value) {
        return api().checkFid(key, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always sends the literal 0 to deleteAllFootprints and takes no arguments.
     */
    public static Observable<BaseNewRespBean> clearFootprints() {
        return api().deleteAllFootprints(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards a caller-built image part. uploadCallVideo is the matching video call.
     */
    public static Observable<BaseNewRespBean> uploadCallImages(MultipartBody.Part file) {
        return api().uploadCallImages(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The list of time ranges is forwarded as is. An empty list is sent as an empty list.
     */
    public static Observable<BaseNewRespBean<TrickInfo>> updateAnchorChat(int type, String fid, int age, List<Integer> timeRanges) {
        return api().updateAnchorChat(type, fid, age, timeRanges)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type and fid are forwarded unchanged, and the items use the shared RecommendVideo model.
     */
    public static Observable<BaseNewRespBean<List<RecommendVideo>>> getSmallVideoList(int type, String fid) {
        return api().getSmallVideoList(type, fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls setRiceNotice with the id and the new state.
     */
    public static Observable<BaseRespBean> updateState(int id, int state) {
        return api().setRiceNotice(id, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls searchBackpackStoreDress with the int id, and the result carries no payload.
     */
    public static Observable<BaseNewRespBean<Void>> useOtherGift(int fid) {
        return api().searchBackpackStoreDress(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps type, converted with String.valueOf, and text as named text bodies next to the file
     * part. The same name-collision rule applies as in publishImage.
     */
    public static Observable<BaseNewRespBean<ResourceInfo>> publishVideo(int type, String text, MultipartBody.Part file) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), String.valueOf(type)));
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), text));
        return api().publishVideo(map, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a single text field holding videoTime as a decimal string, for example 15 becomes
     * "15", together with the audio part.
     */
    public static Observable<BaseNewRespBean<ResourceInfo>> publishVoice(int videoTime, MultipartBody.Part file) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), String.valueOf(videoTime)));
        return api().publishVoice(map, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The four strings reach reportUser in the same order they arrive here.
     */
    public static Observable<BaseRespBean> submitReport(String bodyId, String repairLog, String type, String sid) {
        return api().reportUser(bodyId, repairLog, type, sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All five values pass through in order. path is sent as a string, not uploaded as a file
     * here.
     */
    public static Observable<BaseNewRespBean<Void>> realNameAuth(String bodyId, String timeAndDate, String realName, String valueOf, String path) {
        return api().realNameAuth(bodyId, timeAndDate, realName, valueOf, path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards door and msg to checkFaceVerify. The result is a VerifyBean.
     */
    public static Observable<BaseNewRespBean<VerifyBean>> checkFaceVerify(String door, String msg) {
        return api().checkFaceVerify(door, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards a caller-built video part to uploadCallVideo.
     */
    public static Observable<BaseNewRespBean> uploadCallVideo(MultipartBody.Part file) {
        return api().uploadCallVideo(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls publishImages with all parts in one request.
     */
    public static Observable<BaseNewRespBean<Void>> uploadImages(List<MultipartBody.Part> files) {
        return api().publishImages(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * desc, msg and mail are forwarded unchanged.
     */
    public static Observable<BaseRespBean> submitFeedback(String desc, String msg, String mail) {
        return api().submitFeedback(desc, msg, mail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls followUsers with the whole int array. An empty array is forwarded as is.
     */
    public static Observable<BaseRespBean> submitIds(int[] ids) {
        return api().followUsers(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged dynamics filtered by an id string, using the shared UserDynamicData model.
     */
    public static Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getUserDynamics(int page, String fidList) {
        return api().getUserDynamic(page, fidList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the code string unchanged.
     */
    public static Observable<BaseRespBean> bindWechat(String code) {
        return api().bindWechat(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only method returning a Flowable, so callers must subscribe with Flowable operators.
     * page is a String here, unlike the int pages elsewhere.
     */
    public static Flowable<BaseNewRespBean<ContributionListRespBean>> getRankList(int rankingDate, String userId, String page) {
        return api().getRankList(rankingDate, userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reverses praiseDynamic for the same dyid.
     */
    public static Observable<BaseNewRespBean<Void>> cancelPraise(int dyid) {
        return api().setCancelPraiseTag(dyid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
