package com.cydalin.pay.bean;


/**
 * A type, name and source entry with a clickable flag. The three-argument constructor delegates to
 * the four-argument one with clickable set to true, so only callers passing false get a
 * non-clickable entry.
 */
public class VipPowerBean implements java.io.Serializable {
    private int source;
    private String name;
    private int type;
    private boolean clickable;
    public VipPowerBean(int type, String name, int source) {
        this(type, name, source, true);
    }
    public VipPowerBean(int type, String name, int source, boolean clickable) {
        this.source = source;
        this.name = name;
        this.type = type;
        this.clickable = clickable;
    }
    public int getSource() { return source; }
    public String getName() { return name; }
    public int getType() { return type; }
    public boolean isClickable() { return clickable; }
}
