/*
 * Extends BaseRespBean with invitation data: status and type ints, a greeting, call video and
 * images, a system tip, a comment list, and invite_nickname and invite_avatar. Gson's
 * SerializedName fills three of these fields from differently named JSON keys. Every field has a
 * plain getter and setter with no checks.
 */
package com.zenrivio.agora.bean;

import com.google.gson.annotations.SerializedName;
import com.mivomex.base.bean.CommentInfo;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class GetToInviteInfoRespBean extends BaseRespBean {
    private int call_bg_status;
    private String hello;
    private String call_video;
    private int type;
    //系统提示
    private String system_tips;
    /**
     * Filled from the JSON key comment_list; the Java name commentInfos can change freely, but the
     * key must stay in the annotation.
     */
    @SerializedName("comment_list")
    private List<CommentInfo> commentInfos;
    private String call_images;
    /**
     * invite_nickname and invite_avatar read the plain nickname and avatar keys, so a response's
     * top-level nickname and avatar land in these invite_ fields.
     */
    @SerializedName("nickname")
    private String invite_nickname;
    @SerializedName("avatar")
    private String invite_avatar;

    public int getCall_bg_status() {
        return call_bg_status;
    }

    public String getCall_images() {
        return call_images;
    }

    public String getCall_video() {
        return call_video;
    }

    public List<CommentInfo> getCommentInfos() {
        return commentInfos;
    }

    public String getHello() {
        return hello;
    }

    public String getInvite_avatar() {
        return invite_avatar;
    }

    public String getInvite_nickname() {
        return invite_nickname;
    }

    public String getSystem_tips() {
        return system_tips;
    }

    public int getType() {
        return type;
    }

    public void setCall_bg_status(int call_bg_status) {
        this.call_bg_status = call_bg_status;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public void setCall_video(String call_video) {
        this.call_video = call_video;
    }

    public void setCommentInfos(List<CommentInfo> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public void setHello(String hello) {
        this.hello = hello;
    }

    public void setInvite_avatar(String invite_avatar) {
        this.invite_avatar = invite_avatar;
    }

    public void setInvite_nickname(String invite_nickname) {
        this.invite_nickname = invite_nickname;
    }

    public void setSystem_tips(String system_tips) {
        this.system_tips = system_tips;
    }

    public void setType(int type) {
        this.type = type;
    }
}
