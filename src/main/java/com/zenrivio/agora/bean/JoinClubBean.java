/*
 * Describes one club offer as read-only data: name, icon, remark, id and recommend value, plus a
 * list of rights (each a name and an icon) and a list of prices (each a price, duration, name and
 * id).
 */
package com.zenrivio.agora.bean;

import java.util.List;

public class JoinClubBean {

    private String icon_url;
    private String name;
    private String remark;
    private int id;
    private int recommend;
    private List<Right_listEntity> right_list;
    private List<Price_listEntity> price_list;

    public String getIcon_url() {
        return icon_url;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getId() {
        return id;
    }

    public int getRecommend() {
        return recommend;
    }

    public List<Right_listEntity> getRight_list() {
        return right_list;
    }

    public List<Price_listEntity> getPrice_list() {
        return price_list;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing JoinClubBean and
     * cannot be created without one.
     */
    public class Right_listEntity {

        private String right_name;
        private String icon_url;

        public String getRight_name() {
            return right_name;
        }

        public void setRight_name(String right_name) {
            this.right_name = right_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }
    }

    /**
     * price and duration are plain ints with no unit conversion here. Like the outer bean it has
     * getters only, so its values stay 0 or null unless set reflectively.
     */
    public class Price_listEntity {

        private int price;
        private int duration;
        private String name;
        private int id;

        public int getPrice() {
            return price;
        }

        public int getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }
}
