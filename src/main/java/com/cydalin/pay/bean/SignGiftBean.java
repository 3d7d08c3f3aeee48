package com.cydalin.pay.bean;


/**
 * A titled entry with an int status and a show flag. status is the only field that can change
 * after construction, through setStatus.
 */
public class SignGiftBean implements java.io.Serializable {
    private String title;
    private int status;
    private boolean show;
    public SignGiftBean(String title, int status, boolean show) {
        this.title = title;
        this.status = status;
        this.show = show;
    }
    public String getTitle() { return title; }
    public int getStatus() { return status; }
    public boolean isShow() { return show; }
    public void setStatus(int status) { this.status = status; }
}
