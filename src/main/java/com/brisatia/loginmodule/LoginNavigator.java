package com.brisatia.loginmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brisatia.loginmodule.bean.LoginAccountListRespBean;
import com.brisatia.loginmodule.business.changeaccount.ChangeAccountActivity;
import com.brisatia.loginmodule.business.mobilelogin.MobileLoginActivity;
import com.brisatia.loginmodule.business.sexchoose.SexChooseActivity;

import java.util.List;

/**
 * Where the launch and login screens go next: the main screen, the gender choice (also to complete
 * a WeChat or QQ profile), the list of accounts to pick from, or the login screen.
 */
public class LoginNavigator {

    /** The app's main screen (the shell module's), started by its class name. */
    private static final String MAIN_ACTIVITY = "com.cymenia.MainActivity";

    /**
     * The main screen, as the only screen left: the login screens are closed.
     */
    public static void openMain(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Gender (and nickname, avatar) choice of a user who has not made it yet.
     */
    public static void openSelectSex(Context context) {
        start(context, new Intent(context, SexChooseActivity.class));
    }

    /**
     * The gender choice, filled with the nickname and avatar of the WeChat or QQ account.
     */
    public static void openPerfectInfo(Context context, String nickname, String avatar) {
        Intent intent = new Intent(context, SexChooseActivity.class);
        intent.putExtra(SexChooseActivity.EXTRA_NICKNAME, nickname);
        intent.putExtra(SexChooseActivity.EXTRA_AVATAR, avatar);
        start(context, intent);
    }

    /**
     * Several accounts match: the list to pick the one to log in with (it loads them itself).
     */
    public static void openAccountList(Context context, List<LoginAccountListRespBean.UserListEntity> userList) {
        start(context, new Intent(context, ChangeAccountActivity.class));
    }

    public static void openLogin(Context context) {
        start(context, new Intent(context, MobileLoginActivity.class));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
