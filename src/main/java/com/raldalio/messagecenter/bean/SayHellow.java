/*
 * Quick greeting phrases returned by fastSayHello, held as two string lists: one for goddess
 * accounts and one for other users.
 */
package com.raldalio.messagecenter.bean;

import java.util.ArrayList;

/**
 * 快捷打招呼用语：女神用一组，普通用户用另一组
 */
public class SayHellow {
    private ArrayList<String> goddess;
    private ArrayList<String> user;

    public ArrayList<String> getGoddess() {
        return goddess;
    }

    public ArrayList<String> getUser() {
        return user;
    }
}
