package com.zenrivio.agora.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * Extends BaseRespBean with the data for a gift draw screen: a GiftInfo list, two draw options,
 * recent prize records, free_num, balance and a GiveInfo block. Three inner classes model the
 * nested objects, and every field has a plain getter and setter. The inner classes are non-static,
 * so creating one in Java needs an enclosing instance, for example resp.new DrawInfo().
 */
public class GameGiftsResp extends BaseRespBean {

    private List<GiftInfo> list;
    /**
     * draw1 and draw10 are two separate DrawInfo objects of the same shape; each carries its own
     * draw_num and price_text, and either may be null if it was not provided.
     */
    private DrawInfo draw1;
    private DrawInfo draw10;
    private List<TipsInfo> last_prize_record;
    /**
     * free_num and balance are ints, so missing values read 0, and a balance of 0 cannot be told
     * apart from an absent one.
     */
    private int free_num;
    private int balance;
    private GiveInfo give;

    public List<GiftInfo> getList() {
        return list;
    }

    public DrawInfo getDraw1() {
        return draw1;
    }

    public DrawInfo getDraw10() {
        return draw10;
    }

    public List<TipsInfo> getLast_prize_record() {
        return last_prize_record;
    }

    public int getFree_num() {
        return free_num;
    }

    public int getBalance() {
        return balance;
    }

    public GiveInfo getGive() {
        return give;
    }

    public void setList(List<GiftInfo> list) {
        this.list = list;
    }

    public void setDraw1(DrawInfo draw1) {
        this.draw1 = draw1;
    }

    public void setDraw10(DrawInfo draw10) {
        this.draw10 = draw10;
    }

    public void setLast_prize_record(List<TipsInfo> last_prize_record) {
        this.last_prize_record = last_prize_record;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setGive(GiveInfo give) {
        this.give = give;
    }

    public class DrawInfo {
        private int draw_num;
        private String price_text;

        public int getDraw_num() {
            return draw_num;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setDraw_num(int draw_num) {
            this.draw_num = draw_num;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }
    }

    /**
     * Holds one prize record line. GameTreasureLotteryBean.Last_prize_recordEntity has the same
     * four field names but stores id and uid as Strings, so the two types are not interchangeable.
     */
    public class TipsInfo {
        private String text;
        private int uid;
        private int id;
        private String image;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public int getUid() {
            return uid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * gift_id and give_free_num are ints while gift_price is a String, so the price must be parsed
     * before any arithmetic.
     */
    public class GiveInfo {
        private String gift_name;
        private int gift_id;
        private String gift_price;
        private int give_free_num;

        public int getGift_id() {
            return gift_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_price() {
            return gift_price;
        }

        public int getGive_free_num() {
            return give_free_num;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setGift_price(String gift_price) {
            this.gift_price = gift_price;
        }

        public void setGive_free_num(int give_free_num) {
            this.give_free_num = give_free_num;
        }
    }
}
