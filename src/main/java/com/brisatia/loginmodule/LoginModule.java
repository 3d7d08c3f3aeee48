package com.brisatia.loginmodule;

/**
 * The login module's notice that a user has logged in (or switched account) and is saved.
 */
public class LoginModule {

    public static void markLoggedIn() {
        LoginCache.refresh();
    }

    public static void onLoginSuccess() {
        LoginCache.refresh();
    }
}
