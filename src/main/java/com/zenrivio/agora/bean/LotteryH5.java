package com.zenrivio.agora.bean;

/**
 * A live-room lottery notification posted on the EventBus; json is the raw message, handed to the
 * open H5 page as it is.
 */
public class LotteryH5 {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
