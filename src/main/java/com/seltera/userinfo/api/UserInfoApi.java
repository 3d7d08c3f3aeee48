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

import reactive.core.ApiCall;
import reactive.core.ApiRequest;
import reactive.core.schedulers.IoScheduler;
import reactive.core.android.mainthread.MainScheduler;

import httpclient.MultipartBody;
import httpclient.RequestBody;
import httpclient.MediaType;

public class UserInfoApi {
    public static ApiCall<BaseNewRespBean<GetAvchatGiftListResp>> getAvchatGiftList() {
        return api().getAvchatGiftList()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<MiLiIncomeDetailBean>> getMiLiIncomeDetail(MiLiIncomeParam param, String time, int page) {
        String incomeType = ConfigStrings.getString("");
        switch (param) {
            case MakeFriend:
                incomeType = ConfigStrings.getString("");
                break;
            default:
                break;
        }
        return api().getIncomeLog(page, incomeType, time)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<AboutDataResult>> getAboutData() {
        return api().getInitStart()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> setUserSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetUserItemDataResp>> getFansList(int page) {
        return api().getFansList(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> changeSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<UserLevelInfo>> getUserLevelInfo() {
        return api().getLevelExp()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<TrickInfo>> getTrickInfoById(int trickId) {
        return api().getTrickInfo(trickId)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetYoungPasswordRespBean>> getYoungPassword() {
        return api().getYoungsterPassword()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetUserItemDataResp>> getFootList(int page) {
        return api().getFootList(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<Tags>>> getTagList(int type) {
        return api().getTagList(type)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> submitContent(String content) {
        return api().submitContent(content)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<UserDataBean>> getUserData() {
        return api().getUserData()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetBalanceDetailsResp>> getRechargeLog(int page) {
        return api().getRechargeLog(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> deleteFootprint(int fid) {
        return api().deleteFootprint(fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    /**
     * 获取UserApi接口实例
     */
    private static UserApi api() {
        return ServiceManager.getInstance().getDefaultService(UserApi.class);
    }

    public static ApiCall<BaseNewRespBean<EditUserData>> getEditUserData() {
        return api().getEditUserInfo()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<TrickInfo>> deleteTemplate(int fid) {
        return api().deleteTemplate(fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<BackpackBean>>> getOtherGiftList(int page) {
        return api().getOtherGiftList(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> setSettingValue(int value) {
        return api().updateSetting("" + value, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<UserInfoIndexData>> getUserInfoIndex() {
        return api().getUserInfoIndex()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> saveSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<TrickInfo>>> getTrickInfoList() {
        return api().getTrickInfoList()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<UploadReportPhotoResBean>> uploadReportPhoto(String path) {
        File file = new File(path);
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), ConfigStrings.getString(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody filePicture = RequestBody.create(MediaType.parse(ConfigStrings.getString("")), file);
        MultipartBody.Part pictureFile = MultipartBody.Part.createFormData(ConfigStrings.getString(""), fileName, filePicture);
        return api().uploadReportPhoto(pictureFile)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<BackpackBean>>> getGiftBagList() {
        return api().getGiftBagList()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetBalanceDetailsResp>> getConsumeLog(int page) {
        return api().getConsumeLog(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetAccountDataResp>> getAccountData(int type) {
        return api().getAccountData(type)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> changePassword(String oldPassword, String newPassword) {
        return api().changePassword(oldPassword, newPassword)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> applyGoddessAuth() {
        return api().applyGoddessAuth()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> modifySetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> changeSettingValue(int value) {
        return api().updateSetting("" + value, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetUpdateImageRespBean>> uploadHandIdentPhoto(MultipartBody.Part file) {
        return api().uploadHandIdentPhoto(file)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> applySetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> putSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetReportInfoRespBean>> getReportInfo() {
        return api().getReportInfo()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<EmptyBean>> bindSms(String phone) {
        return api().bindSms(phone)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<WalletData>> getWalletData() {
        return api().getWalletMain()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> uploadAvatar(MultipartBody.Part file) {
        return api().uploadAvatar(file)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetUserItemDataResp>> getVisitList(int page) {
        return api().getVisitList(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<ResourceInfo>> publishText(int type, String text) {
        return api().publishText(type, text)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<RiceInfo>> getInitIndex() {
        return api().getInitIndex()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<BackPackPropItemBean>>> getPropList() {
        return api().getPropList()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<GetYoungVideoListRespBean.VideoList>>> getYoungVideoList() {
        return api().getYoungsterVideoLists()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> setUserBlack(String fid) {
        return api().setUserBlack(fid, 1)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> applyGoddessLiveAuth() {
        return api().applyGoddessLiveAuth()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetUserItemDataResp>> getFollowList(int page) {
        return api().getFollowList(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getCallList(int page) {
        return api().getCallList(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetAuthenInfoRespBean>> getAuthenInfo() {
        return api().getGoddessAuthInfo()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> bindQq(String openId) {
        return api().bindQq(openId)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> uploadAlbum(List<MultipartBody.Part> photos) {
        return api().uploadAlbum(photos)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<String>>> getPriceList() {
        return api().getPriceList()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> setUserBlackById(String fid) {
        return api().setUserBlack(fid, 2)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetAuthLiveInfoRespBean>> getGoddessLiveAuthInfo() {
        return api().getGoddessLiveAuthResult()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getRealNameAuthUserinfo() {
        return api().getRealNameAuthResult()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> deleteUserAlbum(String fidList) {
        return api().deleteUserAlbum(fidList)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getUnCallList(int page) {
        return api().getUnCallList(page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> followUser(String fid) {
        return api().followUser(fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<JsonAlbum>>> getAlbumInit() {
        return api().getAlbumInit()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<UserInfo>> getHomePageUserInfo(String userId) {
        return api().homePageUserInfo(userId)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(int page_num) {
        return api().getBlackList(page_num)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> cancelFollow(String fid) {
        return api().cancelFollow(fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<EmptyBean>> bindMobile(String phone, String code) {
        return api().bindMobile(phone, code)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> storeSetting(String setting) {
        return api().updateSetting(setting, ConfigStrings.getString(""))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> praiseDynamic(int dyid) {
        return api().praiseDynamic(dyid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> setYoungsterStatus(String password) {
        return api().setYoungsterStatus(password)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<GetCommentTagListRespBean.TagBean>>> getCallComments(String fid) {
        return api().getCallComments(fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> publishUserVideo(String url, String bgUrl) {
        return api().publishUserVideo(url, bgUrl)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> setYoungsterPassword(String newPassword) {
        return api().setYoungsterPassword(newPassword)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> guardUser(String accounts) {
        return api().guardUser(accounts)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> batchUpdateSettings(List<MultipartBody.Part> params) {
        return api().batchUpdateSettings(params)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetGuardListRespBean>> getGuardList(String fid) {
        return api().getGuardList(fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> setUserBlackByUserId(String fid) {
        return api().setUserBlack(fid, 2)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> submitComment(int id, String content) {
        return api().submitComment(id, content)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<MiLiJSDetailBean>> getMiLiJSDetail(MiLiIncomeParam param, String time) {
        String logType = ConfigStrings.getString("");
        switch (param) {
            case MakeFriend:
                logType = ConfigStrings.getString("");
                break;
            default:
                break;
        }
        return api().getPeerLog(logType, time)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<ResourceInfo>> publishImage(int width, String height, MultipartBody.Part file) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), String.valueOf(width)));
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), height));
        return api().publishImage(map, file)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> joinUnion(int classId, String fid) {
        return api().joinUnion(classId, fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> deleteDynamic(String fid) {
        return api().deleteDynamic(fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> submitUserData(int type, String content) {
        return api().submitUserData(type, content)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GoodMobileRespBean>> getGoodMobile(String phone) {
        return api().getGoodMobile(phone)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> postUserData(String key, String value) {
        return api().postUserData(key, value)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<ImageInfo>>> getUserAlbum(int page, String fidList) {
        return api().getUserAlbum(page, fidList)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> getVideoFileName(MultipartBody.Part file) {
        return api().uploadDynamicVideo(file)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> saveUserData(String key, String value) {
        return api().saveUserData(key, value)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> setDefaultStatus() {
        return api().setStatus(0)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> uploadCallImages(MultipartBody.Part file) {
        return api().uploadCallImages(file)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<TrickInfo>> updateAnchorChat(int type, String fid, int age, List<Integer> timeRanges) {
        return api().updateAnchorChat(type, fid, age, timeRanges)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<RecommendVideo>>> getSmallVideoList(int type, String fid) {
        return api().getSmallVideoList(type, fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> updateState(int id, int state) {
        return api().updateState(id, state)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> useOtherGift(int fid) {
        return api().useOtherGift(fid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<ResourceInfo>> publishVideo(int type, String text, MultipartBody.Part file) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), String.valueOf(type)));
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), text));
        return api().publishVideo(map, file)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<ResourceInfo>> publishVoice(int videoTime, MultipartBody.Part file) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put(ConfigStrings.getString(""), RequestBody.create(MediaType.parse(ConfigStrings.getString("")), String.valueOf(videoTime)));
        return api().publishVoice(map, file)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> submitReport(String bodyId, String repairLog, String type, String sid) {
        return api().submitReport(bodyId, repairLog, type, sid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> realNameAuth(String bodyId, String timeAndDate, String realName, String valueOf, String path) {
        return api().realNameAuth(bodyId, timeAndDate, realName, valueOf, path)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<VerifyBean>> checkFaceVerify(String door, String msg) {
        return api().checkFaceVerify(door, msg)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean> uploadCallVideo(MultipartBody.Part file) {
        return api().uploadCallVideo(file)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> uploadImages(List<MultipartBody.Part> files) {
        return api().uploadImages(files)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> submitFeedback(String desc, String msg, String mail) {
        return api().submitFeedback(desc, msg, mail)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> submitIds(int[] ids) {
        return api().submitIds(ids)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getUserDynamics(int page, String fidList) {
        return api().getUserDynamics(page, fidList)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseRespBean> bindWechat(String code) {
        return api().bindWechat(code)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiRequest<BaseNewRespBean<ContributionListRespBean>> getRankList(int rankingDate, String userId, String page) {
        return api().getRankList(rankingDate, userId, page)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }

    public static ApiCall<BaseNewRespBean<Void>> cancelPraise(int dyid) {
        return api().cancelPraise(dyid)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get());
    }
}
