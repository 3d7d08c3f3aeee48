/*
 * Static entry points that open other screens in one of two ways: an explicit Intent to a known
 * Activity class with extras, or a route string handed to Router with typed parameters on the
 * RouteBuilder. Nothing is kept between calls; each method builds its request and fires it at
 * once. The extra keys must match what each target reads, so renaming one here breaks the
 * receiving screen.
 */
package com.zenrivio.agora;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.agora.business.pet.KeepingPetsActivity;
import com.zenrivio.agora.business.task.TaskPopActivity;
import com.zenrivio.agora.business.wish.fillwishinfo.FillAnchorWishInfoActivity;
import com.zenrivio.agora.business.wish.wishjoinway.AnchorWishJoinWayActivity;
import com.zenrivio.agora.dialog.activitycountdown.CommonActivityCountDownActivity;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.zenrivio.agora.dialog.liveuserinfo.SmallWebviewActivity;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;

public class AppNavigator {

    public static void openWishInfo(Activity context, int anchorWishSelectType, String recordInfo) {
        Intent mIntent;
        // The select type chooses the screen and is also the request code, so the caller's
        // onActivityResult gets it back. For example, type 3 opens AnchorWishJoinWayActivity with
        // request code 3, and any other value opens the fill-info screen with that value.
        if (anchorWishSelectType == 3) {
            mIntent = new Intent(context, AnchorWishJoinWayActivity.class);
        } else {
            mIntent = new Intent(context, FillAnchorWishInfoActivity.class);
        }
        mIntent.putExtra("anchorWishSelectType", anchorWishSelectType);
        mIntent.putExtra("recordInfo", recordInfo);
        context.startActivityForResult(mIntent, anchorWishSelectType);
    }

    public static void openLuckRecharge(Context context) {
        // No parameters are attached; the route string alone picks the target.
        Router.getInstance().
                route("mmffapp://com.mmff.ffmm/pay/luck_user_recharge").
                navigate(context);
    }

    public static void openFansList(Context context, String anchorId) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/user_info/fanslist_manager");
        builder.withString("anchor_id", anchorId);
        builder.navigate(context);
    }

    public static void openPersonalCenter(Context context, String useId) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/user_info/personal_center");
        builder.withString("uid", useId);
        builder.navigate(context);
    }

    public static void openCountDown(Context context, String anchorWishDetailInfo) {
        Intent mIntent = new Intent(context, CommonActivityCountDownActivity.class);
        mIntent.putExtra("data", anchorWishDetailInfo);
        context.startActivity(mIntent);
    }

    public static void openLiveRoomWeb(Context context, String url) {
        Intent mIntent = new Intent(context, LiveRoomWebviewDialog.class);
        mIntent.putExtra("live_room_web_url", url);
        // The scale is fixed and sent as a string. openLiveRoomWebWithScale makes the same call
        // with a value from the caller.
        mIntent.putExtra("live_room_scale", "0.75");
        context.startActivity(mIntent);
    }

    public static void openReport(Context context, String useId) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/user_info/report");
        builder.withString("uid", useId);
        builder.navigate(context);
    }

    public static void openPets(Context context, String anchorId) {
        Intent mIntent = new Intent(context, KeepingPetsActivity.class);
        mIntent.putExtra("anchor_id", anchorId);
        context.startActivity(mIntent);
    }

    public static void openSmallWeb(Context context, String url) {
        Intent mIntent = new Intent(context, SmallWebviewActivity.class);
        // Uses the same URL key as the live-room web screen but sends no scale extra.
        mIntent.putExtra("live_room_web_url", url);
        context.startActivity(mIntent);
    }

    public static void openLiveRoomFloat(Context context, String recordId) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/av_chat/live_room");
        // Uses the same live_room route as openPetDialog; only the boolean flag set next differs
        // between the two.
        builder.withString("record_id", recordId);
        builder.withBoolean("need_open_float_window", true);
        builder.navigate(context);
    }

    public static void openP2pChat(Context context, String userImId) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/message_center/p2p_session_chat");
        builder.withString("user_im_id", userImId);
        builder.navigate(context);
    }

    public static void openFirstRecharge(Context context) {
        Router.getInstance().route("mmffapp://com.mmff.ffmm/pay/first_recharge").navigate(context);
    }

    public static void openTaskPop(Context context, int taskTimeNumber, int totalTimeNumber) {
        Intent mIntent = new Intent(context, TaskPopActivity.class);
        mIntent.putExtra("task_time_number", taskTimeNumber);
        // The second count is sent under the "task_id" key, so the receiving screen has to read it
        // from there.
        mIntent.putExtra("task_id", totalTimeNumber);
        context.startActivity(mIntent);
    }

    public static void openRecharge(Context context, int from, int anchorWishId) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/pay/recharge");
        // Both values go as ints under "origin" and "origin_id"; the route does not change with
        // them.
        builder.withInt("origin", from);
        builder.withInt("origin_id", anchorWishId);
        builder.navigate(context);
    }

    public static void openWelfare(Context context, int openIndex) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/pay/welfare");
        // Shares the "page_index" key with openBackpack; each target reads the index on its own
        // route.
        builder.withInt("page_index", openIndex);
        builder.navigate(context);
    }


    public static void openPetDialog(Context context, String recordInfo) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/av_chat/live_room");
        builder.withString("record_id", recordInfo);
        // The record value goes under "record_id" as in openLiveRoomFloat, and
        // "need_open_pet_dialog" is the only difference in the request.
        builder.withBoolean("need_open_pet_dialog", true);
        builder.navigate(context);
    }

    public static void openGuardGoddess(Context context, String anchorId, boolean jumpToGuard) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/av_chat/guard_goddess_dialog");
        // Both extras are always sent, whether the flag is true or false.
        builder.withBoolean("jump_to_guard", jumpToGuard);
        builder.withString("anchor_id", anchorId);
        builder.navigate(context);
    }

    public static void openLiveRoomWebWithScale(Context context, String url, String scale) {
        Intent mIntent = new Intent(context, LiveRoomWebviewDialog.class);
        mIntent.putExtra("live_room_web_url", url);
        // Same Intent as openLiveRoomWeb, but the scale string is passed through exactly as given,
        // including null.
        mIntent.putExtra("live_room_scale", scale);
        context.startActivity(mIntent);
    }

    public static void openBackpack(Context context, int openIndex) {
        RouteBuilder builder = Router.getInstance()
                .route("mmffapp://com.mmff.ffmm/user_info/backpack");
        // Uses the same "page_index" key as openWelfare, on a different route.
        builder.withInt("page_index", openIndex);
        builder.navigate(context);
    }

}
