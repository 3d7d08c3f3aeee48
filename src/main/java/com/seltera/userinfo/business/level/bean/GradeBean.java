package com.seltera.userinfo.business.level.bean;

/** One way to gain experience on the level page: its icon and text. */
public class GradeBean {
    private final int iconRes;
    private final String text;

    public GradeBean(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }
}
