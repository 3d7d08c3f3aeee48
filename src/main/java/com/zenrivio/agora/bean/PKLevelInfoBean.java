package com.zenrivio.agora.bean;

/**
 * Part of a LiveApi reply bean. Holds the fields its readers use.
 */
public class PKLevelInfoBean implements java.io.Serializable {
    private String bac_icon;
    private String icon;
    private String name;
    private int sub_level;
    private int winning_num;

    public String getBac_icon() {
        return bac_icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getSub_level() {
        return sub_level;
    }

    public int getWinning_num() {
        return winning_num;
    }
}
