package com.zalvotix.usermanager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of the server's tab configuration: its type, the child tab selected first, the built-in
 * child tabs and the appended (server-defined) child tabs. Passed to the tab fragments as a
 * Serializable argument.
 */
public class AppTabItemBean implements Serializable {
    private String type;
    private String select;
    private ArrayList<AppTabItemBean> tab_list;
    private ArrayList<AppTabAppendBean> tab_list_append;

    public String getType() {
        return type;
    }

    public String getSelect() {
        return select;
    }

    public ArrayList<AppTabItemBean> getTab_list() {
        return tab_list;
    }

    public ArrayList<AppTabAppendBean> getTab_list_append() {
        return tab_list_append;
    }
}
