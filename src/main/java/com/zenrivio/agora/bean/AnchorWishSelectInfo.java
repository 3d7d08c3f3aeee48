package com.zenrivio.agora.bean;

/**
 * One option of a wish setting list (prize, join gift, join way, participants, draw delay).
 * min and unit belong to delay options (min is the delay value the record keeps), coin to prizes,
 * gift_type to join gifts. select is the screen's own mark, not sent by the server.
 */
public class AnchorWishSelectInfo {
    private int id;
    private String name;
    private String coin;
    private String gift_type;
    private int min;
    private String unit;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoin() {
        return coin;
    }

    public String getGift_type() {
        return gift_type;
    }

    public int getMin() {
        return min;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
