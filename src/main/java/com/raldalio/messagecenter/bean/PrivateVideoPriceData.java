/*
 * Private-video pricing as the server sends it: gold_name and text_a strings, plus a list of
 * options, each an integer price with a name.
 */
package com.raldalio.messagecenter.bean;

import java.util.List;

/**
 * 私密视频的价格选项
 */
public class PrivateVideoPriceData {
    private String gold_name;
    private String text_a;
    private List<PriceData> price_lists;

    public String getGold_name() {
        return gold_name;
    }

    public String getText_a() {
        return text_a;
    }

    public List<PriceData> getPrice_lists() {
        return price_lists;
    }

    public static class PriceData {
        /**
         * An int here, whereas payPrivateVideoPrice takes the price as a string.
         */
        private int price;
        private String name;

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }
}
