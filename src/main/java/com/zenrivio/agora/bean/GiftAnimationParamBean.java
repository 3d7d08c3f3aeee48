/*
 * Holds the values that one gift-animation message carries as plain fields with getters and
 * setters and no logic: text lines, recipient name, count, image and animation addresses, sender
 * details, scene and a room flag. It extends BaseGiftBean and implements its gift id, user id,
 * send size and stay time accessors by reading and writing its own fields, so code that handles a
 * BaseGiftBean sees this bean's values. Values arrive either through the 13-argument constructor,
 * which fills the display fields, or through the no-argument constructor followed by setters.
 * Nothing here validates a field or derives one from another.
 */
package com.zenrivio.agora.bean;

public class GiftAnimationParamBean extends BaseGiftBean {
    private String topContent;
    private String toname;
    private int number;
    private String tip;
    private String imgUrl;
    private String sVagUrl;//动画的网址
    private String lucky_get;
    private String fromImages;//来源的网址
    /**
     * giftStayTime is a long and is the field that getTheGiftStay reads; both the constructor and
     * setTheGiftStay write it.
     */
    private long giftStayTime;
    private int msgType;//消息类型
    /**
     * Starts at 1 rather than 0, and neither constructor assigns it, so every new bean reports a
     * send size of 1 until setTheSendGiftSize is called.
     */
    private int giftSendSize = 1;
    /**
     * userId is the int that getTheUserId and setTheUserId use; it is separate from the String
     * fields uid and user_Id, and setting one never updates the others.
     */
    private int userId;
    private String uid;
    private int giftId;
    private int giftImg;
    private String giftName;
    private String images_bg;
    private int big_prize;
    private int scene;
    private String anchor_id;
    /**
     * Defaults to false with the no-argument constructor; only the 13-argument constructor or
     * setCurrentRoomFlag sets it.
     */
    private boolean currentRoomFlag;//是否是传入的当前房间
    private int userGrade;//用户的等级

    public int getScene() {
        return scene;
    }

    public int getBig_prize() {
        return big_prize;
    }

    public String getImages_bg() {
        return images_bg;
    }

    public String getFromImages() {
        return fromImages;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getTopContent() {
        return topContent;
    }

    public String getToname() {
        return toname;
    }

    public int getNumber() {
        return number;
    }

    public String getTip() {
        return tip;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getsVagUrl() {
        return sVagUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImages_bg(String images_bg) {
        this.images_bg = images_bg;
    }

    public void setFromImages(String fromImages) {
        this.fromImages = fromImages;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setsVagUrl(String sVagUrl) {
        this.sVagUrl = sVagUrl;
    }

    private String user_Id;

    private String nickname;

    private String avatar;

    private String record_id;

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    private int user_guardian;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setUser_guardian(int user_guardian) {
        this.user_guardian = user_guardian;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    private String text2;

    /**
     * userName, userAvatar and user_nickname are separate fields from nickname and avatar; nothing
     * copies values between these pairs, so a caller must set whichever one the reader uses.
     */
    private String userName;
    private String userAvatar;
    private String user_nickname;

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBig_prize(int big_prize) {
        this.big_prize = big_prize;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getLucky_get() {
        return lucky_get;
    }

    public void setLucky_get(String lucky_get) {
        this.lucky_get = lucky_get;
    }

    public String getText2() {
        return text2;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserGrade() {
        return userGrade;
    }


    @Override
    public void setTheGiftId(int giftId) {
        this.giftId = giftId;
    }

    @Override
    public void setTheUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int getTheUserId() {
        return userId;
    }

    @Override
    public int getTheGiftId() {
        return giftId;
    }

    @Override
    public void setTheSendGiftSize(int sendGiftSize) {
        this.giftSendSize = sendGiftSize;
    }

    @Override
    public int getTheSendGiftSize() {
        return giftSendSize;
    }

    @Override
    public void setTheGiftStay(long giftStayTime) {
        this.giftStayTime = giftStayTime;
    }

    @Override
    public long getTheGiftStay() {
        return giftStayTime;
    }

    public boolean isCurrentRoomFlag() {
        return currentRoomFlag;
    }

    public void setCurrentRoomFlag(boolean currentRoomFlag) {
        this.currentRoomFlag = currentRoomFlag;
    }

    public int getEnter_type() {
        return enter_type;
    }

    public void setEnter_type(int enter_type) {
        this.enter_type = enter_type;
    }

    private int enter_type;

    /**
     * Takes msgType before giftStayTime, and an int argument widens to long, so swapping the two
     * still compiles: passing 5000 then 3 stores msgType 5000 and giftStayTime 3. Fields it does
     * not take, such as giftName, userId, uid and nickname, stay null or 0, and giftSendSize stays
     * 1.
     */
    public GiftAnimationParamBean(String topContent, String toname, int number, String tip, String imgUrl, String sVagUrl, String lucky_get, String fromImages, int msgType, long giftStayTime,  int big_prize, int scene,boolean currentRoomFlag) {
        this.topContent = topContent;
        this.toname = toname;
        this.number = number;
        this.tip = tip;
        this.imgUrl = imgUrl;
        this.sVagUrl = sVagUrl;
        this.lucky_get = lucky_get;
        this.fromImages = fromImages;
        this.giftStayTime = giftStayTime;
        this.msgType = msgType;
        this.big_prize = big_prize;
        this.scene = scene;
        this.currentRoomFlag=currentRoomFlag;
    }

    /**
     * Leaves every field at its default (null, 0 or false, with giftSendSize at 1), so the caller
     * fills the bean only through setters.
     */
    public GiftAnimationParamBean() {
    }
}
