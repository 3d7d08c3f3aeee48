package com.zenrivio.agora.bean;

/**
 * Holds the details of one gift event, including names, gift images and animation, price text,
 * counts, scene, prize values, gold and the source room. There is no logic. Twelve of the twenty
 * fields have getters and setters, and the other eight have getters only, so other classes can
 * read those eight but not set them.
 */
public class GiftAnimationBean {
    private String to_user_id;//To用户ID
    /**
     * to_user_nickname and to_nickname are separate getter-only fields, and nothing here keeps
     * them in step, so a reader must use whichever one was filled.
     */
    private String to_user_nickname;//To用户昵称
    private String gift_animation;
    /**
     * msg_type is an int here but a String in CommonCountDownBean, so the same code value is
     * compared differently in each.
     */
    private int msg_type;
    private int gift_type;//礼物类型
    private String user_avatar;
    private String gift_name;
    private String user_nickname;
    private String gift_images;
    private String gift_price_text;
    private int scene;
    /**
     * lucky_get is text, while big_prize below is an int, so a big_prize of 0 also covers the case
     * where it was never filled.
     */
    private String lucky_get;
    /**
     * gift_duration has no setter, so it keeps the value the object was created with (0 by
     * default); code that derives a timer from it should handle 0.
     */
    private int gift_duration;//动画时长
    private int gift_num;//礼物个数
    private int big_prize;//是否中大奖
    private String gold_name;
    private String from_roomid;//送礼来源房间ID
    private String from_gift_images;
    private int gold;//金币
    private String to_nickname;

    public int getBig_prize() {
        return big_prize;
    }

    public String getFrom_gift_images() {
        return from_gift_images;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public String getGift_animation() {
        return gift_animation;
    }

    public int getGift_duration() {
        return gift_duration;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getGift_price_text() {
        return gift_price_text;
    }

    public int getGift_type() {
        return gift_type;
    }

    public int getGold() {
        return gold;
    }

    public String getGold_name() {
        return gold_name;
    }

    public String getLucky_get() {
        return lucky_get;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getScene() {
        return scene;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setBig_prize(int big_prize) {
        this.big_prize = big_prize;
    }

    public void setFrom_gift_images(String from_gift_images) {
        this.from_gift_images = from_gift_images;
    }

    public void setFrom_roomid(String from_roomid) {
        this.from_roomid = from_roomid;
    }

    public void setGift_animation(String gift_animation) {
        this.gift_animation = gift_animation;
    }

    public void setGift_images(String gift_images) {
        this.gift_images = gift_images;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setGift_price_text(String gift_price_text) {
        this.gift_price_text = gift_price_text;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }
}
