package com.zenrivio.agora.bean;

/**
 * The room message carrying an MvpStickerMessageBean in its data.
 */
public class MvpStickerMessageBeanForResp {
    private MvpStickerMessageBean data;

    public MvpStickerMessageBean getData() {
        return data;
    }
}
