/*
 * Opens screens in the message center. Most methods ask the shared Router for a route built from a
 * configured path, attach the caller's values as named extras and start it from the given context.
 * The two picture viewers are opened through their own static start methods instead. Nothing is
 * returned, and no method checks its arguments before handing them on.
 */
package com.raldalio.messagecenter.util;

import android.content.Context;
import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.raldalio.messagecenter.business.session.WatchSnapChatPictureActivity2;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.CustomMedalListBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.util.ArrayList;

public class NavigationHelper {

    /**
     * No image data travels with the route, only the three ints.
     */
    public static void toDynamicImageShow(Context context, int position, int selectedImg, int clickPosition) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), position);
        routeBuilder.withExtra(ConfigStrings.getString(""), selectedImg);
        routeBuilder.withExtra(ConfigStrings.getString(""), clickPosition);
        routeBuilder.start(context);

    }

    /**
     * Sends the medal bean as the only extra.
     */
    public static void toGlobalMedalDialogActivity(Context context, CustomMedalListBean bean) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), bean);
        routeBuilder.start(context);
    }

    /**
     * Carries sid, thumbImage and uid as three extras under configured keys.
     */
    public static void toGoddessInvitationActivityIndex(Context context, int sid, String thumbImage, String uid) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), sid);
        routeBuilder.withExtra(ConfigStrings.getString(""), thumbImage);
        routeBuilder.withExtra(ConfigStrings.getString(""), uid);
        routeBuilder.start(context);
    }

    public static void toHangUpCallInInfoActivity(Context context, String sessionId) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), sessionId);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target in the task forward
        // and closes the activities above it, instead of stacking a second instance.
        routeBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeBuilder.start(context);
    }

    public static void toHangUpCallOutInfoActivity(Context context, String sessionId) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), sessionId);
        // Clears the stack above an existing instance in the same way as the call-in variant.
        routeBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeBuilder.start(context);
    }

    /**
     * Only the session id is passed, under a configured key.
     */
    public static void toP2PSessionActivity(Context context, String sessionId) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), sessionId);
        routeBuilder.start(context);
    }

    public static void toReceiveP2PVideoChatActivity(Context context, AgoraCallInfoData bean) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        // The int extra is 1 here and 0 in the voice variant; the call bean goes with it in both.
        routeBuilder.withExtra(ConfigStrings.getString(""), 1);
        routeBuilder.withExtra(ConfigStrings.getString(""), bean);
        routeBuilder.start(context);
    }

    public static void toReceiveP2PVoiceChatActivity(Context context, AgoraCallInfoData bean) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), 0);
        routeBuilder.withExtra(ConfigStrings.getString(""), bean);
        routeBuilder.start(context);
    }

    /**
     * Opens a user's home page with only the uid.
     */
    public static void toUserHomepageActivity(Context context, String uid) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), uid);
        routeBuilder.start(context);
    }

    /**
     * The whole video list travels as an extra, along with the selected and clicked indices.
     */
    public static void toVideoListShow(Context context, ArrayList<RecommendVideo> mVideoBeans, int selectedVideo, int clickPosition) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), selectedVideo);
        routeBuilder.withExtra(ConfigStrings.getString(""), clickPosition);
        routeBuilder.withExtra(ConfigStrings.getString(""), mVideoBeans);
        routeBuilder.start(context);
    }

    /**
     * Passes a single dynamic entry and the selected video index; unlike toVideoListShow, there is
     * no click position.
     */
    public static void toVideoShow(Context context, GetUserDynamicDataRespBean.UserDynamicData data, int selectedVideo) {
        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
        routeBuilder.withExtra(ConfigStrings.getString(""), selectedVideo);
        routeBuilder.withExtra(ConfigStrings.getString(""), data);
        routeBuilder.start(context);
    }

    public static void toWatchMessagePictureActivity(Context context, IMMessage message) {
        // Delegates to the viewer's own start method rather than the router.
        WatchMessagePictureActivity.start(context, message);
    }

    public static void toWatchSnapChatPictureActivity2(Context context, IMMessage message) {
        // Uses the same direct start, for WatchSnapChatPictureActivity2.
        WatchSnapChatPictureActivity2.start(context, message);
    }

}
