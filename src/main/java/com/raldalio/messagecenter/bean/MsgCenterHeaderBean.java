/*
 * Describes one header entry of the message center: module id, name and logo number, latest
 * content, unread count, status, an optional url and a click handler. Every member is a plain
 * getter or setter with no checks. status starts at 1, while moduleAvatar and redMsgNum start at
 * 0.
 */
package com.raldalio.messagecenter.bean;

import android.view.View;

/**
 * 消息中心头部数据
 */
public class MsgCenterHeaderBean {

    /**
     * 消息内容
     */
    private String content;
    /**
     * 消息logo
     */
    private int moduleAvatar;
    /**
     * 模块id
     */
    private String moduleId;
    /**
     * 模块名
     */
    private String moduleName;
    /**
     * 状态
     */
    private int status = 1;

    /**
     * 红点数
     */
    private int redMsgNum;

    private String url;

    /**
     * Holding a listener means each bean keeps alive whatever that listener references for as long
     * as the bean itself is reachable.
     */
    private View.OnClickListener onClickListener;

    public String getContent() {
        return content;
    }

    public int getModuleAvatar() {
        return moduleAvatar;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getRedMsgNum() {
        return redMsgNum;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setModuleAvatar(int moduleAvatar) {
        this.moduleAvatar = moduleAvatar;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Stored as given; nothing keeps the count non-negative or caps it.
     */
    public void setRedMsgNum(int redMsgNum) {
        this.redMsgNum = redMsgNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
