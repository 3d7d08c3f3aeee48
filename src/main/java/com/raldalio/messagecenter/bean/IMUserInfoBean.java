/*
 * Holds one chat user's display and identity data: name, avatar, sex, a vip level, grade, id, FID
 * and roles strings, and references to at-user, chat frame and chat tag beans. It also publishes
 * string constants grouped as EXTENSION_MAP_ and CHAT_EXTENSION_ keys and CHAT_VALUE_ values. The
 * constants are resolved when the class initializes. The instance part is a mutable holder with
 * matching getters and setters and no logic, so it returns exactly what was last set.
 */
package com.raldalio.messagecenter.bean;

import com.cymenia.ConfigStrings;
import com.zalvotix.usermanager.model.ATUserInfoBean;
import com.zalvotix.usermanager.model.ChatFrameBean;
import com.zalvotix.usermanager.model.ChatTagBean;

public class IMUserInfoBean {

    /**
     * Every constant here is looked up once, during class initialization. If
     * ConfigStrings.getString throws, the class fails to initialize, and each later use of it gets
     * NoClassDefFoundError.
     */
    public static final String EXTENSION_MAP_USER_ID             = ConfigStrings.getString("");
    public static final String EXTENSION_MAP_MZ_LEVEL             = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_USER_GRADE = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_USER_ID = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_USER_NICKNAME = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_USER_AVATAR = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_USER_ROLES = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_USER_CHAT_FRAME = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_AT_USER_INFO = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_CHAT_TAG = ConfigStrings.getString("");

    /**
     * These are static final but not compile-time constants, so callers read them at run time
     * rather than inlining them. A change in what ConfigStrings returns therefore needs no
     * recompilation of callers.
     */
    public static final String CHAT_VALUE_IMAGE      = ConfigStrings.getString("") ;
    public static final String CHAT_VALUE_LEFT       = ConfigStrings.getString("");
    public static final String CHAT_VALUE_TOP          = ConfigStrings.getString("");
    public static final String CHAT_VALUE_RIGHT   = ConfigStrings.getString("");
    public static final String CHAT_VALUE_BOTTOM    = ConfigStrings.getString("");
    public static final String CHAT_VALUE_MEDAL_ICON    = ConfigStrings.getString("");
    public static final String CHAT_VALUE_NEW_MEDAL_ICON    = ConfigStrings.getString("");
    public static final String CHAT_VALUE_NEW_MEDAL_TYPE    = ConfigStrings.getString("");
    public static final String CHAT_VALUE_MEDAL_MZ_LEVEL    = ConfigStrings.getString("");
    public static final String CHAT_VALUE_MEDAL_VIP_STATUS    = ConfigStrings.getString("");
    public static final String CHAT_VALUE_MEDAL_MANAGER_STATUS    = ConfigStrings.getString("");
    public static final String CHAT_VALUE_MEDAL_GUARDIAN    = ConfigStrings.getString("");
    public static final String CHAT_VALUE_MEDAL_GUARD_SHORT_NAME    = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_FID = ConfigStrings.getString("");
    public static final String CHAT_EXTENSION_FID_STATUS = ConfigStrings.getString("");

    /**
     * No field has an initializer, so strings and beans start as null and sex and miYueVipLevel
     * start at 0.
     */
    private String name;
    private ATUserInfoBean mATUserInfoBean;
    private ChatFrameBean mChatFrame;
    private ChatTagBean mChatTagBean;
    private String avatar;
    private int sex;
    /**
     * The only level held as an int; the grade, id, FID and roles below are strings, so only this
     * value supports numeric comparison directly.
     */
    private int miYueVipLevel;
    private String miYueUserId;
    /**
     * Spelled miYu rather than miYue, and its accessors keep that spelling (getMiYuUserGrade,
     * setMiYuUserGrade), so renames must search for both forms.
     */
    private String miYuUserGrade;

    public String getAvatar() {
        return avatar;
    }

    public String getMiYuUserGrade() {
        return miYuUserGrade;
    }

    public String getMiYueUserFID() {
        return miYueUserFID;
    }

    /**
     * Declared among the getters, like miYueUserRoles below; without initializers, their position
     * has no effect on construction.
     */
    private String miYueUserFID;

    public String getMiYueUserId() {
        return miYueUserId;
    }

    public String getMiYueUserRoles() {
        return miYueUserRoles;
    }

    private String miYueUserRoles;

    public int getMiYueVipLevel() {
        return miYueVipLevel;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    /**
     * The accessor names keep the field's m prefix (getmATUserInfoBean, getmChatFrame,
     * getmChatTagBean). Each one returns the stored reference itself.
     */
    public ATUserInfoBean getmATUserInfoBean() {
        return mATUserInfoBean;
    }

    public ChatFrameBean getmChatFrame() {
        return mChatFrame;
    }

    public ChatTagBean getmChatTagBean() {
        return mChatTagBean;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMiYuUserGrade(String miYuUserGrade) {
        this.miYuUserGrade = miYuUserGrade;
    }

    public void setMiYueUserFID(String miYueUserFID) {
        this.miYueUserFID = miYueUserFID;
    }

    public void setMiYueUserId(String miYueUserId) {
        this.miYueUserId = miYueUserId;
    }

    public void setMiYueUserRoles(String miYueUserRoles) {
        this.miYueUserRoles = miYueUserRoles;
    }

    public void setMiYueVipLevel(int miYueVipLevel) {
        this.miYueVipLevel = miYueVipLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Stores the given reference as is, including null, and the matching getter returns that same
     * object.
     */
    public void setmATUserInfoBean(ATUserInfoBean mATUserInfoBean) {
        this.mATUserInfoBean = mATUserInfoBean;
    }

    public void setmChatFrame(ChatFrameBean mChatFrame) {
        this.mChatFrame = mChatFrame;
    }

    public void setmChatTagBean(ChatTagBean mChatTagBean) {
        this.mChatTagBean = mChatTagBean;
    }

}
