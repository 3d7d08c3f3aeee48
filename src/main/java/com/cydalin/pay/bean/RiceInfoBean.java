/*
 * Membership data: a level, the end-time text, nickname, avatar, an int default_pay_type, and
 * pay_list with one PayList per payment_type, each with its own Payment entries. Payment is both
 * Serializable and Parcelable, so a single entry can be put into an Intent or Bundle either way.
 * Its Parcel form is the fixed field order that writeToParcel uses.
 */
package com.cydalin.pay.bean;

import java.util.List;

public class RiceInfoBean implements java.io.Serializable {
    private int level;
    private String rice_end_time_text;
    private String nickname;
    private String avatar;
    private List<PayList> pay_list;
    private int default_pay_type;
    public int getLevel() { return level; }
    public String getRice_end_time_text() { return rice_end_time_text; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public List<PayList> getPay_list() { return pay_list; }
    public int getDefault_pay_type() { return default_pay_type; }
    public static class PayList implements java.io.Serializable {
        private List<Payment> payment_list;
        private int payment_type;
        private String pay_url;
        public List<Payment> getPayment_list() { return payment_list; }
        public int getPayment_type() { return payment_type; }
        public String getPay_url() { return pay_url; }
    }
    public static class Payment implements android.os.Parcelable, java.io.Serializable {
        private int rice_id;
        private String original_price;
        private String price;
        private int level;
        private String name;
        /**
         * The flags from is_recommend to hide_notice are ints, so an absent value reads as 0.
         */
        private int is_recommend;
        private int fid_open;
        private int online_notice;
        private int recharge_notice;
        private int gift_notice;
        private int hide_notice;

        /**
         * Leaves every int at 0 and every string null. With no setters, such an instance stays
         * empty unless reflection-based deserialization fills it.
         */
        public Payment() {
        }

        /**
         * Reads in the exact order that writeToParcel writes: rice_id, original_price, price,
         * level, name, then the six ints from is_recommend to hide_notice. A new field must be
         * appended at the same position in both methods.
         */
        protected Payment(android.os.Parcel in) {
            rice_id = in.readInt();
            original_price = in.readString();
            price = in.readString();
            level = in.readInt();
            name = in.readString();
            is_recommend = in.readInt();
            fid_open = in.readInt();
            online_notice = in.readInt();
            recharge_notice = in.readInt();
            gift_notice = in.readInt();
            hide_notice = in.readInt();
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // Eleven values per entry, three of them strings; a null string is written and read
            // back as null.
            dest.writeInt(rice_id);
            dest.writeString(original_price);
            dest.writeString(price);
            dest.writeInt(level);
            dest.writeString(name);
            dest.writeInt(is_recommend);
            dest.writeInt(fid_open);
            dest.writeInt(online_notice);
            dest.writeInt(recharge_notice);
            dest.writeInt(gift_notice);
            dest.writeInt(hide_notice);
        }

        public static final Creator<Payment> CREATOR = new Creator<Payment>() {
            @Override
            public Payment createFromParcel(android.os.Parcel in) { return new Payment(in); }
            @Override
            public Payment[] newArray(int size) { return new Payment[size]; }
        };
        public int getRice_id() { return rice_id; }
        public String getOriginal_price() { return original_price; }
        public String getPrice() { return price; }
        public int getLevel() { return level; }
        public String getName() { return name; }
        public int getIs_recommend() { return is_recommend; }
        public int getFid_open() { return fid_open; }
        public int getOnline_notice() { return online_notice; }
        public int getRecharge_notice() { return recharge_notice; }
        public int getGift_notice() { return gift_notice; }
        public int getHide_notice() { return hide_notice; }
    }
}
