package com.zenrivio.agora.bean;

/**
 * The room message carrying an MvpStickerMessageBean in its data.
 */
public class MvpStickerMessageBeanForResp {
    private String data;

    public String getData() {
        return data;
    }
}
