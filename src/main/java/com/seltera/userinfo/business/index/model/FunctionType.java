/*
 * Lists the tiles of a function grid, each pairing a drawable resource with the label shown for
 * it. Declaration order is the ordinal order, and values() returns the constants in that order.
 */
package com.seltera.userinfo.business.index.model;

import com.seltera.userinfo.R;

/** The entries of the "Me" function grid: icon and name of each. */
public enum FunctionType {
    VIP(R.mipmap.userinfo_fn_vip, "VIP"),
    BAG(R.mipmap.userinfo_fn_bag, "Backpack"),
    MYCALL(R.mipmap.userinfo_fn_mycall, "My friends"),
    WELFARE(R.mipmap.userinfo_fn_welfare, "Welfare"),
    OPENLIVE(R.mipmap.userinfo_fn_openlive, "Go live"),
    ANCHOR(R.mipmap.userinfo_fn_anchor, "Verification"),
    LEVEL(R.mipmap.userinfo_fn_level, "My level"),
    BEAUTY(R.mipmap.userinfo_fn_beauty, "Beauty"),
    PRIVILEGE(R.mipmap.userinfo_fn_privilege, "Privilege"),
    NODISTURB(R.mipmap.userinfo_star_icon_nodisturb_unselect, "Do not disturb"),
    SERVICE(R.mipmap.userinfo_fn_service, "Service"),
    FEEDBACK(R.mipmap.userinfo_fn_feedback, "Feedback"),
    SYSTEM(R.mipmap.userinfo_fn_system, "Settings"),
    WEBVIEWTEST(R.mipmap.userinfo_fn_webtest, "Web test");

    /**
     * Not final, so setResId replaces the icon on the single shared constant. Every user of that
     * constant sees the change for the rest of the process.
     */
    private int resId;
    private final String functionName;

    FunctionType(int resId, String functionName) {
        this.resId = resId;
        this.functionName = functionName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getFunctionName() {
        return functionName;
    }
}
