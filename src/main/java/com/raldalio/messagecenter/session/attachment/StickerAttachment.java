/*
 * Sticker message built by the constructor when sending, or by Gson when parsing. Gson sets
 * catalog and chartlet directly, and toJson writes them under data with type 10.
 */
package com.raldalio.messagecenter.session.attachment;

/**
 * 贴图消息：分类和贴图名
 */
public class StickerAttachment extends CustomAttachment {
    private String catalog;
    private String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public int getAttachType() {
        return CustomAttachParser.TYPE_STICKER;
    }
}
