/*
 * Static helpers that each open one screen through the shared Router instance. Every method takes
 * the route path from ConfigStrings and builds a RouteBuilder for it. It then attaches its
 * arguments as named extras, with keys also looked up in ConfigStrings, and finally calls navigate
 * with the caller's Context. No state is kept between calls. Extras must be attached before
 * navigate, which is the order every method follows.
 */
package com.lanvalia.makefriend;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;

public class PageRouter {
    /**
     * The three ids go in as three separate int extras in argument order, so swapping id1 and id2
     * at a call site swaps the keys they arrive under.
     */
    public static void openPageWithIds(Context context,int id1,int id2,int id3){
        RouteBuilder notify_ad = Router.getInstance().build(ConfigStrings.getString(""));
        notify_ad.withInt(ConfigStrings.getString(""),id1);
        notify_ad.withInt(ConfigStrings.getString(""),id2);
        notify_ad.withInt(ConfigStrings.getString(""),id3);
        notify_ad.navigate(context);
    }
    public static void openPageWithParam(Context context, String param){
        RouteBuilder param_page = Router.getInstance().build(ConfigStrings.getString(""));
        param_page.withString(ConfigStrings.getString(""),param);
        param_page.navigate(context);
    }
    public static void openPageWithValue(Context context, String value){
        RouteBuilder value_page = Router.getInstance().build(ConfigStrings.getString(""));
        value_page.withString(ConfigStrings.getString(""),value);
        value_page.navigate(context);
    }
    public static void openPage(Context context, String url){
        RouteBuilder activity_page = Router.getInstance().build(ConfigStrings.getString(""));
        activity_page.withString(ConfigStrings.getString(""),url);
        activity_page.navigate(context);
    }
    /**
     * The dynamic entry goes in whole as an object extra, and index goes beside it as an int, so
     * the target screen receives both together.
     */
    public static void openDynamicPage(Context context, GetUserDynamicDataRespBean.UserDynamicData data, int index){
        RouteBuilder dynamic_page = Router.getInstance().build(ConfigStrings.getString(""));
        dynamic_page.withObject(ConfigStrings.getString(""),data);
        dynamic_page.withInt(ConfigStrings.getString(""),index);
        dynamic_page.navigate(context);
    }
}
