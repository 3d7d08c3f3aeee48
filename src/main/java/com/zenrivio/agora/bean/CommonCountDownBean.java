/*
 * Holds the fourteen values of one count-down and notice message as plain strings, with a getter
 * and a setter for each field and no other logic. Nothing is converted or checked, so each field
 * stays null until its setter fills it. Readers must parse number-like values such as count_down,
 * notice_duration and animation_times themselves.
 */
package com.zenrivio.agora.bean;

public class CommonCountDownBean {
    /**
     * msg_type is a String here but an int in GiftAnimationBean, so compare it with equals rather
     * than ==.
     */
    private String msg_type;
    private String msg;
    /**
     * count_down is kept as text, like notice_duration below; a caller that needs a number has to
     * parse it and handle null or non-numeric text, because Integer.parseInt throws on either.
     */
    private String count_down;
    private String notice_duration;
    private String animation;
    private String notice_background;
    private String notice_title_image;
    /**
     * The numbered image fields (notice_title_image2, count_down_switch_image2) are independent
     * slots with their own accessors, so setting one never changes its unnumbered partner.
     */
    private String notice_title_image2;
    private String animation_times;
    /**
     * count_down_hide is a String rather than a boolean, so whoever reads it decides what it means
     * as a flag; this class attaches no meaning to it.
     */
    private String count_down_hide;
    private String count_down_background;
    private String count_down_title_image;
    private String count_down_switch_image;
    private String count_down_switch_image2;

    public String getAnimation() {
        return animation;
    }

    public String getAnimation_times() {
        return animation_times;
    }

    public String getCount_down() {
        return count_down;
    }

    public String getCount_down_background() {
        return count_down_background;
    }

    public String getCount_down_hide() {
        return count_down_hide;
    }

    public String getCount_down_switch_image() {
        return count_down_switch_image;
    }

    public String getCount_down_switch_image2() {
        return count_down_switch_image2;
    }

    public String getCount_down_title_image() {
        return count_down_title_image;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getNotice_background() {
        return notice_background;
    }

    public String getNotice_duration() {
        return notice_duration;
    }

    public String getNotice_title_image() {
        return notice_title_image;
    }

    public String getNotice_title_image2() {
        return notice_title_image2;
    }

    /**
     * Each setter stores its argument exactly as given, including null or empty strings, with no
     * trimming or validation.
     */
    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setAnimation_times(String animation_times) {
        this.animation_times = animation_times;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public void setCount_down_background(String count_down_background) {
        this.count_down_background = count_down_background;
    }

    public void setCount_down_hide(String count_down_hide) {
        this.count_down_hide = count_down_hide;
    }

    public void setCount_down_switch_image(String count_down_switch_image) {
        this.count_down_switch_image = count_down_switch_image;
    }

    public void setCount_down_switch_image2(String count_down_switch_image2) {
        this.count_down_switch_image2 = count_down_switch_image2;
    }

    public void setCount_down_title_image(String count_down_title_image) {
        this.count_down_title_image = count_down_title_image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setNotice_background(String notice_background) {
        this.notice_background = notice_background;
    }

    public void setNotice_duration(String notice_duration) {
        this.notice_duration = notice_duration;
    }

    public void setNotice_title_image(String notice_title_image) {
        this.notice_title_image = notice_title_image;
    }

    public void setNotice_title_image2(String notice_title_image2) {
        this.notice_title_image2 = notice_title_image2;
    }
}
