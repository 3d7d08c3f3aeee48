package com.zenrivio.agora.bean;

import java.util.List;

/**
 * Holds a treasure lottery screen's data: balance, a Config block, prize entries, recent prize
 * records and a count_list of strings. Unlike GameGiftsResp, it does not extend BaseRespBean. The
 * top-level fields and Config have getters only, while ListEntity and Last_prize_recordEntity also
 * have setters, so only those two can be edited by other classes after creation.
 */
public class GameTreasureLotteryBean {

    private int balance;
    private Config config;
    private List<ListEntity> list;
    private List<Last_prize_recordEntity> last_prize_record;
    private List<String> count_list;

    public int getBalance() {
        return balance;
    }

    public Config getConfig() {
        return config;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public List<Last_prize_recordEntity> getLast_prize_record() {
        return last_prize_record;
    }

    public List<String> getCount_list() {
        return count_list;
    }

    /**
     * exchange_status and status are ints with no setters, so other classes can only read them,
     * and an unset status reads 0.
     */
    public class Config {
        private int exchange_status;
        private String remark;
        private int status;

        public int getExchange_status() {
            return exchange_status;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Each prize entry has two icon fields, inital_icon and lottery_icon; sort is stored as given,
     * and nothing here orders the list by it.
     */
    public class ListEntity {
        private int id;
        private String inital_icon;
        private String lottery_icon;
        private String name;
        private int coin;
        private int sort;

        public int getId() {
            return id;
        }

        public String getInital_icon() {
            return inital_icon;
        }

        public String getLottery_icon() {
            return lottery_icon;
        }

        public String getName() {
            return name;
        }

        public int getCoin() {
            return coin;
        }

        public int getSort() {
            return sort;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInital_icon(String inital_icon) {
            this.inital_icon = inital_icon;
        }

        public void setLottery_icon(String lottery_icon) {
            this.lottery_icon = lottery_icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * id and uid are Strings here, so comparing them with the int ids in GameGiftsResp.TipsInfo
     * needs a conversion.
     */
    public class Last_prize_recordEntity {
        private String id;
        private String uid;
        private String image;
        private String text;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
