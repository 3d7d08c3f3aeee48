/*
 * Opens a router destination for a live stream from the given context, passing the pull URL as a
 * string extra beside a boolean extra that is always true.
 */
package com.prilelia.livemodule;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;

public class LiveRouterHelper {

    public static void openRoute(Context context, String pullUrl) {
        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
        builder.withString(ConfigStrings.getString(""), pullUrl);
        builder.withBoolean(ConfigStrings.getString(""), true);
        builder.navigate(context);
    }

}
