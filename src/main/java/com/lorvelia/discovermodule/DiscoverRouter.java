/*
 * Opens discover screens from a Context in one of two ways: an explicit Intent for
 * DynamicListImageShowActivity or VideoShowActivity started with context.startActivity, or a path
 * built through the Router singleton, whose RouteBuilder collects extras with with() before
 * navigation(context). Every path and extra key is looked up through ConfigStrings at call time,
 * so the sender and the receiving screen must use the same keys.
 */
package com.lorvelia.discovermodule;

import android.content.Context;
import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.lorvelia.discovermodule.discover.child.DynamicListImageShowActivity;
import com.lorvelia.discovermodule.discover.child.VideoShowActivity;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.zalvotix.usermanager.constant.OriginType;

import java.util.ArrayList;

public class DiscoverRouter {
    /**
     * Puts mid, position and videoType under three separate keys, which the activity must read
     * back as ints. Pass an Activity context: no FLAG_ACTIVITY_NEW_TASK is added, and Android
     * requires that flag when starting from any other context.
     */
    public static void openDynamicImageList(Context context,int mid,int position,int videoType){
        Intent intent = new Intent(context, DynamicListImageShowActivity.class);

        intent.putExtra(ConfigStrings.getString(""),mid);
        intent.putExtra(ConfigStrings.getString(""),position);
        intent.putExtra(ConfigStrings.getString(""),videoType);

        context.startActivity(intent);
    }

    public static void openDefaultRoute(Context context){
        Router.getInstance().build(ConfigStrings.getString("")).navigation(context);
    }
    public static void openAlternateRoute(Context context){
        Router.getInstance().build(ConfigStrings.getString("")).navigation(context);
    }
    /**
     * The with() call comes before navigation(context) so the token is already on the route when
     * the screen opens.
     */
    public static void openRouteWithString(Context context,String token){
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
        builder.with(ConfigStrings.getString(""),token);

        builder.navigation(context);
    }
    /**
     * Passes the whole list together with a start index and a type. Nothing here checks that
     * playIndex is a valid index into videos, so the receiving screen gets both values exactly as
     * given.
     */
    public static void openVideoListRoute(Context context,ArrayList<RecommendVideo> videos,int playIndex,int type){
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
        builder.with(ConfigStrings.getString(""),playIndex);
        builder.with(ConfigStrings.getString(""),type);
        builder.with(ConfigStrings.getString(""),videos);

        builder.navigation(context);
    }
    public static void openRouteWithIntPair(Context context,int param1,int param2){
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
        builder.with(ConfigStrings.getString(""),param1);
        builder.with(ConfigStrings.getString(""),param2);

        builder.navigation(context);
    }

    /**
     * Sends the video id and the whole UserDynamicData object as extras of an explicit Intent,
     * with no Router involved.
     */
    public static void openVideoShow(Context context, GetUserDynamicDataRespBean.UserDynamicData videoData,int videoId){
        Intent intent = new Intent(context, VideoShowActivity.class);

        intent.putExtra(ConfigStrings.getString(""),videoId);
        intent.putExtra(ConfigStrings.getString(""),videoData);

        context.startActivity(intent);
    }

    public static void openRouteWithKey(Context context,String key){
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
        builder.with(ConfigStrings.getString(""),key);

        builder.navigation(context);
    }
    public static void openRouteWithTwoInts(Context context,int param1,int param2){
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
        builder.with(ConfigStrings.getString(""),param1);
        builder.with(ConfigStrings.getString(""),param2);
        builder.navigation(context);
    }
    /**
     * Sends the origin as the int from originType.getType() rather than the object itself. A null
     * originType throws NullPointerException before navigating.
     */
    public static void openRouteWithType(Context context, OriginType originType,int videoId){
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));

        builder.with(ConfigStrings.getString(""),originType.getType());
        builder.with(ConfigStrings.getString(""),videoId);

        builder.navigation(context);
    }
    public static void openRouteSimple(Context context){
        Router.getInstance().build(ConfigStrings.getString("")).navigation(context);
    }
}
