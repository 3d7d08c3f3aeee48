/*
 * Static helpers that open screens through the Router. Each builds a route from a path read via
 * ConfigStrings, puts its arguments as extras under keys also read from ConfigStrings, and starts
 * navigation with the given context. The overloads differ only in which extras they add, and
 * navigateTo and navigateToPage run exactly the same steps.
 */
package com.dalronor.privatemodule;

import android.content.Context;

import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.cymenia.ConfigStrings;

import analytics.event.report.constant.EventName;

public class PrivateNavigator {

    public static void navigateTo(Context context, String page) {
        // The null start is overwritten at once. The builder is always used in the order build,
        // then extras, then navigation.
        RouteBuilder buider = null;
        buider = Router.instance().build(ConfigStrings.getString(""));
        buider.withString(ConfigStrings.getString(""), page);
        buider.navigation(context);
    }

    public static void navigate(Context context, int type, int picId) {
        RouteBuilder buider = null;
        buider = Router.instance().build(ConfigStrings.getString(""));
        buider.withInt(ConfigStrings.getString(""), type);
        buider.withInt(ConfigStrings.getString(""), picId);
        buider.navigation(context);
    }

    public static void navigate(Context context, int userid, int videoType, EventName pageInfo) {
        RouteBuilder buider = null;
        buider = Router.instance().build(ConfigStrings.getString(""));
        buider.withInt(ConfigStrings.getString(""), userid);
        // This extra is always the fixed value 2, whatever the caller passes. pageInfo must not be
        // null, because its page id is read on the next line.
        buider.withInt(ConfigStrings.getString(""), 2);
        buider.withInt(ConfigStrings.getString(""), pageInfo.getPageId());
        buider.withInt(ConfigStrings.getString(""), videoType);
        buider.navigation(context);
    }
    public static void navigateToPage(Context context, String page) {
        RouteBuilder buider = null;
        buider = Router.instance().build(ConfigStrings.getString(""));
        buider.withString(ConfigStrings.getString(""), page);
        buider.navigation(context);
    }

    public static void navigate(Context context, int type, int videoType, int picId) {
        RouteBuilder buider = null;
        buider = Router.instance().build(ConfigStrings.getString(""));
        buider.withInt(ConfigStrings.getString(""), type);
        buider.withInt(ConfigStrings.getString(""), videoType);
        buider.withInt(ConfigStrings.getString(""), picId);
        buider.navigation(context);
    }
}
