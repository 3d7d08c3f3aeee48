package com.zenrivio.agora.bean;

/**
 * The PK MVP sticker notice of a room message: winner and loser avatars, the loser's room and the stickers to choose from.
 */
public class MvpStickerMessageBean {
    private String loss_avatar;
    private String loss_record_id;
    private java.util.List<StickerSelectBean> sticker_bad_list;
    private String win_avatar;

    public String getLoss_avatar() {
        return loss_avatar;
    }

    public String getLoss_record_id() {
        return loss_record_id;
    }

    public java.util.List<StickerSelectBean> getSticker_bad_list() {
        return sticker_bad_list;
    }

    public String getWin_avatar() {
        return win_avatar;
    }
}
