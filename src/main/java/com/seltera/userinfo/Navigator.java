/*
 * Gathers the user area's screen navigation into static methods, each building one launch request
 * and firing it at once, so calls share no state. The first group wraps an explicit Intent to a
 * named Activity. It attaches caller values as extras under keys produced at runtime by
 * ConfigStrings.decode, then calls startActivity, or startActivityForResult for the authentication
 * type and update pages. The second group asks the Router singleton for a RouteBuilder on a
 * decoded path, adds extras with withExtra, and ends with navigate(context). Every extra must be
 * added before that final launch call, because the Intent or builder is a local that is never used
 * again afterwards.
 */
package com.seltera.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.constant.OriginType;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.seltera.userinfo.business.about.SettingAboutActivity;
import com.seltera.userinfo.business.authentication.AuthImage6UpdateActivity;
import com.seltera.userinfo.business.authentication.AuthLiveActivity;
import com.seltera.userinfo.business.authentication.AuthSelectTypeActivity;
import com.seltera.userinfo.business.authentication.AuthTypeActivity;
import com.seltera.userinfo.business.authentication.AuthUpdateActivity;
import com.seltera.userinfo.business.authentication.AuthUpdateVideoActivity;
import com.seltera.userinfo.business.authentication.AuthenticationActivity;
import com.seltera.userinfo.business.black.view.IdBlacklistActivity;
import com.seltera.userinfo.business.chat.ChatWithCustomerActivity;
import com.seltera.userinfo.business.child.backpack.BackpackActivity;
import com.seltera.userinfo.business.child.callhistory.MyCallActivity;
import com.seltera.userinfo.business.child.callhistory.usercalllist.CallListsRecordActivity;
import com.seltera.userinfo.business.child.checkfriend.CheckFriendActivity;
import com.seltera.userinfo.business.child.checkfriend.TrackActivity;
import com.seltera.userinfo.business.child.coupon.CouponActivity;
import com.seltera.userinfo.business.child.editmydata.EditMyDataActivity;
import com.seltera.userinfo.business.child.friend.MyFriendsActivity;
import com.seltera.userinfo.business.contribution.view.ContributionListActivity;
import com.seltera.userinfo.business.feedback.FeedbackActivity;
import com.seltera.userinfo.business.index.UserLevelInfo;
import com.seltera.userinfo.business.input.InputWXOrQQActivity;
import com.seltera.userinfo.business.level.MyLevelActivity;
import com.seltera.userinfo.business.manage.HideSettingActivity;
import com.seltera.userinfo.business.mypacket.MyPacketActivity;
import com.seltera.userinfo.business.mypacket.child.mili.MiLiIncomeDetailActivity;
import com.seltera.userinfo.business.personal.commit.CommitListActivity;
import com.seltera.userinfo.business.personal.complaint.ReportActivity;
import com.seltera.userinfo.business.phonebind.PhoneBindingActivity;
import com.seltera.userinfo.business.setting.SettingActivity;
import com.seltera.userinfo.business.unreg.AccountSafeActivity;
import com.seltera.userinfo.business.unreg.AccountUnRegDetailActivity;
import com.seltera.userinfo.business.youngpeople.view.OpenYoungPeopleActivity;
import com.seltera.userinfo.business.youngpeople.view.YoungPeoplePasswordActivity;
import com.seltera.userinfo.constant.MiLiIncomeParam;

import analytics.event.report.constant.EventName;

/**
 * 页面跳转与路由封装。
 */
public class Navigator {

    //开通青少年模式
    public static void openYoungPeople(Context context) {
        // Launches with no extras and no FLAG_ACTIVITY_NEW_TASK, so Android needs the context to
        // be an Activity. The same holds for every Context-based startActivity call in this class,
        // since none of them adds that flag.
        context.startActivity(new Intent(context, OpenYoungPeopleActivity.class));
    }

    //青少年模式密码设置页面
    public static void openYoungPeoplePassword(Context context, int type, String password) {
        // Two extras go in, a String password and an int type. The receiving screen must read each
        // back with the matching getter, getStringExtra or getIntExtra, under the same decoded
        // key.
        Intent intent = new Intent(context, YoungPeoplePasswordActivity.class);
        intent.putExtra(ConfigStrings.decode(""), password);
        intent.putExtra(ConfigStrings.decode(""), type); // last: both keys are hidden and meet; the type is kept
        context.startActivity(intent);
    }

    /**
     * 认证类型选择
     */
    public static void openAuthSelectType(Context context, String text) {
        Intent intent = new Intent(context, AuthSelectTypeActivity.class);
        // The text is forwarded as-is; putExtra accepts a null String and the receiver reads it
        // back as null.
        intent.putExtra(ConfigStrings.decode(""), text);
        context.startActivity(intent);
    }

    /**
     * 认证类型页面
     */
    public static void openAuthType(Activity activity) {
        Intent intent = new Intent(activity, AuthTypeActivity.class);
        // Request code 1 comes back to the launching Activity's onActivityResult. openAuthUpdate,
        // openAuthUpdateVideo and openAuthImage6Update use the same code, so a caller that opens
        // more than one of them cannot tell the results apart by request code alone.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 活体认证
     */
    public static void openAuthLive(Context context, String type) {
        Intent intent = new Intent(context, AuthLiveActivity.class);
        // type is sent as a String here, while openAuthUpdate sends its type as an int, so the
        // receivers must read it with different getters.
        intent.putExtra(ConfigStrings.decode(""), type);
        context.startActivity(intent);
    }

    /**
     * 认证 提交
     */
    public static void openAuthentication(Context context, String type) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra(ConfigStrings.decode(""), type);
        context.startActivity(intent);
    }

    /**
     * 认证 更新
     */
    public static void openAuthUpdate(Activity activity, int type, String label) {
        Intent intent = new Intent(activity, AuthUpdateActivity.class);
        // The int type is added before the String label. Unlike the Context-based launchers this
        // takes an Activity, because startActivityForResult is defined on Activity.
        intent.putExtra(ConfigStrings.decode(""),type);
        intent.putExtra(ConfigStrings.decode(""),label);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 视频认证 更新
     */
    public static void openAuthUpdateVideo(Activity activity, String type) {
        Intent intent = new Intent(activity, AuthUpdateVideoActivity.class);
        intent.putExtra(ConfigStrings.decode(""), type);
        // The result also returns under request code 1, shared with openAuthType.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 图片认证 更新
     */
    public static void openAuthImage6Update(Activity activity, String hint) {
        Intent intent = new Intent(activity, AuthImage6UpdateActivity.class);
        intent.putExtra(ConfigStrings.decode(""), hint);
        // hint is the only extra; the result comes back with request code 1 like the other update
        // pages.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 去设置
     */
    public static void openSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 意见反馈
     */
    public static void openFeedback(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    /**
     * 我的通话记录
     */
    public static void openMyCall(Context context) {
        Intent intent = new Intent(context, MyCallActivity.class);
        context.startActivity(intent);
    }

    /**
     * 通话记录列表
     */
    public static void openCallListsRecord(Context context) {
        context.startActivity(new Intent(context, CallListsRecordActivity.class));
    }

    /**
     * 关于页面
     */
    public static void openAbout(Context context) {
        context.startActivity(new Intent(context, SettingAboutActivity.class));
    }

    /**
     * 打开背包
     */
    public static void openBackpack(Context context) {
        Intent intent = new Intent(context, BackpackActivity.class);
        context.startActivity(intent);
    }

    /**
     * 个人资料/编辑资料
     */
    public static void openEditMyData(Context context) {
        Intent intent = new Intent(context, EditMyDataActivity.class);
        context.startActivity(intent);
    }

    /**
     * 贡献榜列表
     */
    public static void openContributionList(Context context, String id) {
        Intent intent = new Intent(context, ContributionListActivity.class);
        // id travels as a String, so a caller holding a numeric id must convert it before calling.
        intent.putExtra(ConfigStrings.decode(""), id);
        context.startActivity(intent);
    }

    /**
     * 跳转 我的好友页面
     */
    public static void openMyFriends(Context context) {
        Intent intent = new Intent(context, MyFriendsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 查看足迹或好友
     */
    public static void openTrackOrCheckFriend(Context context, int type) {
        Intent intent;
        // Only the value 4 selects TrackActivity, and that screen gets no type extra. Any other
        // value, e.g. 1, opens CheckFriendActivity with that 1 attached, so CheckFriendActivity
        // sees every type except 4.
        if (type == 4) {
            //足迹
            intent = new Intent(context, TrackActivity.class);
        } else {
            intent = new Intent(context, CheckFriendActivity.class);
            intent.putExtra(ConfigStrings.decode(""), type);
        }
        context.startActivity(intent);
    }

    /**
     * 打开我的等级页面
     */
    public static void openMyLevel(Context context, UserLevelInfo info) {
        Intent intent = new Intent(context, MyLevelActivity.class);
        // putExtra accepts UserLevelInfo only through its Serializable or Parcelable overload, so
        // the class must implement one of those interfaces for this line to compile.
        intent.putExtra(ConfigStrings.decode(""), info);
        context.startActivity(intent);
    }

    //QQ，微信输入
    public static void openInputWXOrQQ(Context context, String type, int isWX) {
        Intent intent = new Intent(context, InputWXOrQQActivity.class);
        intent.putExtra(ConfigStrings.decode(""), type);
        // isWX is an int flag rather than a boolean. The receiver has to use getIntExtra, because
        // reading it as a boolean would just return the default.
        intent.putExtra(ConfigStrings.decode(""), isWX);
        context.startActivity(intent);
    }

    //我的收益明细
    public static void openMiLiIncomeDetail(Context context, MiLiIncomeParam param) {
        Intent intent = new Intent(context, MiLiIncomeDetailActivity.class);
        // MiLiIncomeParam can only match the Serializable or Parcelable putExtra overload, so it
        // travels as one of those.
        intent.putExtra(ConfigStrings.decode(""), param);
        context.startActivity(intent);
    }

    //我的钱包
    public static void openMyPacket(Context context) {
        Intent intent = new Intent(context, MyPacketActivity.class);
        context.startActivity(intent);
    }

    //联系客服
    public static void openChatWithCustomer(Context context) {
        Intent intent = new Intent(context, ChatWithCustomerActivity.class);
        context.startActivity(intent);
    }

    //我的提交列表
    public static void openCommitList(Context context, String id) {
        Intent intent = new Intent(context, CommitListActivity.class);
        intent.putExtra(ConfigStrings.decode(""), id);
        context.startActivity(intent);
    }

    //绑定手机号
    public static void openPhoneBinding(Context context, String channel) {
        Intent intent = new Intent(context, PhoneBindingActivity.class);
        // channel is passed through unchanged as a single String extra.
        intent.putExtra(ConfigStrings.decode(""), channel);
        context.startActivity(intent);
    }

    /**
     * 打开隐身设置页面
     */
    public static void openHideSetting(Context context) {
        Intent intent = new Intent(context, HideSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 黑名单页面
     */
    public static void openIdBlacklist(Context context) {
        Intent intent = new Intent(context, IdBlacklistActivity.class);
        context.startActivity(intent);
    }

    /**
     * 举报页面
     */
    public static void openReport(Context context, String id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(ConfigStrings.decode(""), id);
        context.startActivity(intent);
    }

    /**
     * 优惠券页面
     */
    public static void openCoupon(Context context, int tabType) {
        Intent intent = new Intent(context, CouponActivity.class);
        // tabType goes as an int extra; the receiving screen decides which tab each value stands
        // for.
        intent.putExtra(ConfigStrings.decode(""), tabType);
        context.startActivity(intent);
    }

    /**
     * 账号安全页面
     */
    public static void openAccountSafe(Context context, String phone, String wechat, String qq) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        // Three String extras are added in a fixed order. Any of phone, wechat or qq may be null,
        // which putExtra stores and the receiver reads back as null.
        intent.putExtra(ConfigStrings.decode(""), phone);
        intent.putExtra(ConfigStrings.decode(""), wechat);
        intent.putExtra(ConfigStrings.decode(""), qq);
        context.startActivity(intent);
    }

    /**
     * 注销账号详情页面
     */
    public static void openAccountUnRegDetail(Context context) {
        Intent intent = new Intent(context, AccountUnRegDetailActivity.class);
        context.startActivity(intent);
    }

    //***************************************
    // 路由
    //***************************************

    /**
     * 携带动态数据跳转
     */
    public static void routeWithDynamicData(Context context, final GetUserDynamicDataRespBean.UserDynamicData data, int type) {
        // The route path and both keys come from ConfigStrings.decode at call time. The int type
        // is added before the data object, and navigate(context) then launches the destination.
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), type);
        builder.withExtra(ConfigStrings.decode(""), data);
        builder.navigate(context);
    }

    public static void routeWithTwoInts(Context context, int extraIntType, int entrance) {
        // Adds extraIntType and then entrance, both as ints, before navigating.
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), extraIntType);
        builder.withExtra(ConfigStrings.decode(""), entrance);
        builder.navigate(context);
    }

    public static void routeWithThreeInts(Context context, int extraIntType, int entrance, int position) {
        // Follows the same steps as routeWithTwoInts, with a third int, position, added last.
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), extraIntType);
        builder.withExtra(ConfigStrings.decode(""), entrance);
        builder.withExtra(ConfigStrings.decode(""), position);
        builder.navigate(context);
    }

    public static void routeWithPageInfo(Context context, int extraIntType, int entrance, EventName info) {
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), extraIntType);
        // The literal 2 is always sent as the second extra, whatever the arguments are. With
        // extraIntType 1 and entrance 5, the builder receives 1, 2, the page id of info, then 5.
        builder.withExtra(ConfigStrings.decode(""), 2);
        // info must not be null, or getPageId throws a NullPointerException and navigate is never
        // reached.
        builder.withExtra(ConfigStrings.decode(""), info.getPageId());
        builder.withExtra(ConfigStrings.decode(""), entrance);
        builder.navigate(context);
    }

    public static void routeWithTypeAndIndex(Context context, OriginType type, int index) {
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        // type must not be null. Only its getType() value is sent, not the OriginType object
        // itself.
        builder.withExtra(ConfigStrings.decode(""), type.getType());
        builder.withExtra(ConfigStrings.decode(""), index);
        builder.navigate(context);
    }

    public static void routeWithOriginTypeAndIndex(Context context, OriginType type, int index) {
        // Takes the same steps as routeWithTypeAndIndex; the screen it reaches depends only on the
        // path ConfigStrings.decode returns here.
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), type.getType());
        builder.withExtra(ConfigStrings.decode(""), index);
        builder.navigate(context);
    }

    public static void navigateWithTypeAndIndex(Context context, OriginType type, int index) {
        // Same sequence again, under its own decoded path and keys.
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), type.getType());
        builder.withExtra(ConfigStrings.decode(""), index);
        builder.navigate(context);
    }

    public static void routeWithString(Context context, String uid) {
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        // uid is the only extra, and a null uid is passed through as null.
        builder.withExtra(ConfigStrings.decode(""), uid);
        builder.navigate(context);
    }

    public static void routeWithValue(Context context, String value) {
        // value is the single extra; nothing checks it before navigation.
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), value);
        builder.navigate(context);
    }

    public static void routeWithTwoStrings(Context context, String first, String second) {
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        // first is added before second, both as Strings under separately decoded keys.
        builder.withExtra(ConfigStrings.decode(""), first);
        builder.withExtra(ConfigStrings.decode(""), second);
        builder.navigate(context);
    }

    public static void routeToHome(Context context) {
        // Builds the route with no extras and navigates at once, so the destination receives
        // nothing from the caller.
        Router.getInstance()
                .build(ConfigStrings.decode(""))
                .navigate(context);
    }

    public static void routeWithoutExtras(Context context) {
        // Same chain as routeToHome, under its own decoded path.
        Router.getInstance()
                .build(ConfigStrings.decode(""))
                .navigate(context);
    }

    /**
     * 跳转应用更新
     */
    public static void routeWithAppUpdate(Context context, UpdateAppInfoRespBean info) {
        // Every field is read before the builder is created. A null info therefore throws here and
        // nothing is launched.
        String versionCode = info.getNewVersion();
        String downloadUrl = info.getApkFileUrl();
        // getType() is turned into text, e.g. 2 becomes "2". As a result every extra of this route
        // is a String, and the receiver must parse numbers back itself.
        String type = String.valueOf(info.getType());
        String updateLog = info.getUpdateLog();
        String md5_code = info.getMd5_code();
        boolean isForce = info.isForceUpdate();
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), versionCode);
        builder.withExtra(ConfigStrings.decode(""), downloadUrl);
        builder.withExtra(ConfigStrings.decode(""), type);
        builder.withExtra(ConfigStrings.decode(""), updateLog);
        builder.withExtra(ConfigStrings.decode(""), md5_code);
        // String.valueOf turns the flag into "true" or "false", so the receiver finds a String
        // extra rather than a boolean one.
        builder.withExtra(ConfigStrings.decode(""), String.valueOf(isForce));
        builder.navigate(context);
    }

    public static void routeWithParam(Context context, String info) {
        // info here is a plain String sent under one decoded key.
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
        builder.withExtra(ConfigStrings.decode(""), info);
        builder.navigate(context);
    }
}
