/*
 * Describes one medal through ids, type codes, counts, names, remarks and four icon URLs, two
 * normal and two gray. Every field is read-only here, so each holds 0 or null unless set through
 * reflection.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

public class MedalBean implements Serializable {

    private String complete_text;
    private String icon2;

    private int duration;
    private int id;
    private String name;
    private String icon;
    /**
     * is_get is an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int is_get;
    private int medal_type;
    private int status;
    private int sub_type;
    private String remark;
    private int points;
    private int num;
    private String icon_gray2;
    private String icon_gray;

    public String getComplete_text() {
        return complete_text;
    }

    public int getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getIcon_gray() {
        return icon_gray;
    }

    public String getIcon_gray2() {
        return icon_gray2;
    }

    public int getId() {
        return id;
    }

    public int getIs_get() {
        return is_get;
    }

    public int getMedal_type() {
        return medal_type;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getPoints() {
        return points;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public int getSub_type() {
        return sub_type;
    }
}
