package com.cydalin.pay.bean;


/**
 * Pairs a boxed status with an int position. The status may be null, so check it before unboxing.
 */
public class WeekdayBean implements java.io.Serializable {
    private Integer status;
    private int pos;
    public WeekdayBean(Integer status, int pos) {
        this.status = status;
        this.pos = pos;
    }
    public Integer getStatus() { return status; }
    public int getPos() { return pos; }
}
