/*
 * Describes one gift offered during a call: id, name, image and icon, price and former price text,
 * a discount flag, type, animation, a count string, a tab number and a list of selectable
 * quantities. Each quantity is an inner Quantities object with a number, a description and an int
 * animation value. Both classes are Serializable holders with no logic, and their getters return
 * stored references as they are.
 */
package com.raldalio.messagecenter.bean;

import java.io.Serializable;
import java.util.List;

public class AvchatGiftData implements Serializable {

    private int gift_id;
    private String name;
    private String images;
    private String icon;
    private int icon_type;
    private String remark;
    private String price_text;
    private String former_price_text;
    private int is_discount;
    private String gift_type;
    private String animation;
    /**
     * Kept as a String, while Quantities.num is an int, so comparing the gift count with a chosen
     * quantity needs a conversion.
     */
    private String gift_num;
    /**
     * getQuantities hands back this same list reference, and the field is null until filled by
     * other means.
     */
    private List<Quantities> quantities;
    private int tab;



    /**
     * Non-static inner class, so every Quantities holds a hidden reference to its enclosing
     * AvchatGiftData. Creating one needs an outer instance, and serializing one also writes that
     * outer object, which works only because the outer class is Serializable too.
     */
    public class Quantities implements Serializable {

        int num;
        String desc;
        /**
         * An int here, while the outer class stores animation as a String, so the two getAnimation
         * methods return different types.
         */
        int animation;

        public int getAnimation() {
            return animation;
        }

        public String getDesc() {
            return desc;
        }

        public int getNum() {
            return num;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }


    public String getAnimation() {
        return animation;
    }

    public String getFormer_price_text() {
        return former_price_text;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_type() {
        return gift_type;
    }

    public String getIcon() {
        return icon;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public String getImages() {
        return images;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public String getName() {
        return name;
    }

    public String getPrice_text() {
        return price_text;
    }

    public List<Quantities> getQuantities() {
        return quantities;
    }

    public String getRemark() {
        return remark;
    }

    public int getTab() {
        return tab;
    }



    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

}
