/*
 * Holds integer resource identifiers for eight string resources, one for each place a shared link
 * can come from. The private constructor stops instances, so the values are only read as
 * constants.
 */
package com.garletix.tencentsdk;

public final class R$string {
    public static final int sharedata_link_from_discover = 2131820928;
    public static final int sharedata_link_from_home = 2131820929;
    public static final int sharedata_link_from_livelist = 2131820930;
    public static final int sharedata_link_from_message = 2131820931;
    public static final int sharedata_link_from_personal = 2131820932;
    public static final int sharedata_link_from_private_photo = 2131820933;
    public static final int sharedata_link_from_private_video = 2131820934;
    public static final int sharedata_link_from_userinfo = 2131820935;

    private R$string() {
    }
}
