package com.seltera.userinfo.constant;

/** The two income tabs of the Mili (rice) income details: live income and make-friend (call) income. */
public enum MiLiIncomeParam {
    Live(1, "Live"),
    MakeFriend(2, "Make friends");

    private final int type;
    private final String name;

    MiLiIncomeParam(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
