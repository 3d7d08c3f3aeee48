package com.zenrivio.agora.business.pet.bean;

import java.util.List;

/**
 * One pet (the anchor's or the viewer's): level, experience in percent, fighting power, art, the
 * foods and amounts it can be fed, and its rampage state (is_rampage 1 until expire_time, epoch
 * seconds).
 */
public class PetsInfoBean {
    private int level;
    private int pet_exp_percent;
    private int fighting;
    private String image;
    private String svg_url;
    private int is_rampage;
    private int expire_time;
    private String prize_string;
    private String send_gift_name;
    private List<NumBean> num_list;
    private List<FeedFoodBean> feed_list;

    public int getLevel() {
        return level;
    }

    public int getPet_exp_percent() {
        return pet_exp_percent;
    }

    public int getFighting() {
        return fighting;
    }

    public String getImage() {
        return image;
    }

    public String getSvg_url() {
        return svg_url;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public String getPrize_string() {
        return prize_string;
    }

    public String getSend_gift_name() {
        return send_gift_name;
    }

    public List<NumBean> getNum_list() {
        return num_list;
    }

    public List<FeedFoodBean> getFeed_list() {
        return feed_list;
    }

    /** One amount the food can be given in. */
    public static class NumBean {
        private int number;

        public int getNumber() {
            return number;
        }
    }
}
