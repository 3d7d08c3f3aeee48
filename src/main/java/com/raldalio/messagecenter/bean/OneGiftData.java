/*
 * Response bean for one gift that extends BaseRespBean and is Serializable. It carries id, name,
 * image, an int price, a gold name, balance text and a count kept as a String. It has getters
 * only, so unset fields stay null or 0.
 */
package com.raldalio.messagecenter.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.io.Serializable;

public class OneGiftData extends BaseRespBean implements Serializable {

    private int gift_id;
    private String gift_name;
    private String gift_images;
    private int gift_price;
    private String gold_name;
    private String balance_text;
    private String gift_num;

    public String getBalance_text() {
        return balance_text;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public int getGift_price() {
        return gift_price;
    }

    public String getGold_name() {
        return gold_name;
    }

}
