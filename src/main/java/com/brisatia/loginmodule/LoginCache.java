package com.brisatia.loginmodule;

import com.zalvotix.usermanager.event.RefreshUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * After a login has saved the new user: the pages that show the user's data reload it.
 */
public class LoginCache {

    public static void refresh() {
        EventBus.getDefault().post(new RefreshUserInfoEvent());
    }
}
