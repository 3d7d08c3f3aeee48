/*
 * Routes a URL by its prefix. One prefix sends the URL as a string extra to a fixed router path,
 * another passes the URL itself to the router as the path, and an empty URL or any other URL is
 * ignored.
 */
package com.mivomex.base.ui;

import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;

public class UrlRouter {
    public static void navigate(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The prefixes are tested in this order, so a URL that matches both takes the first
        // branch.
        if (url.startsWith(ConfigStrings.getString(""))) {
            RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
            builder.withString(ConfigStrings.getString(""), url);
            builder.navigate(context);
        } else if (url.startsWith(ConfigStrings.getString(""))) {
            Router.getInstance().build(url).navigate(context);
        }
    }
}
