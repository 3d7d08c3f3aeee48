package com.seltera.userinfo.business.level.bean;

/** One level privilege on the level page: icon, name and a short description. */
public class PrivilegeBean {
    private final int iconRes;
    private final String title;
    private final String desc;

    public PrivilegeBean(int iconRes, String title, String desc) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
