package com.zenrivio.agora.business.pet.bean;

import java.util.List;

/**
 * The reply to a feeding: the fed pet as it is now, the balance left, the gifts the feeding
 * brought out and, when a prize was won, its animation.
 */
public class FeedPetsRespBean {
    private PetsInfoBean pet;
    private int balance;
    private List<FeedFoodBean> gift_list;
    private String prize_svg_url;

    public PetsInfoBean getPet() {
        return pet;
    }

    public int getBalance() {
        return balance;
    }

    public List<FeedFoodBean> getGift_list() {
        return gift_list;
    }

    public String getPrize_svg_url() {
        return prize_svg_url;
    }
}
