/*
 * Holds the real-name verification data the server returns: name, ID number, a review remark and
 * three ID photos (front, back and held in hand). Each photo comes as two separate strings, a
 * plain value and an _abs variant, and both are passed through unchanged.
 */
package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetAuthRealNameUserinfoRespBean {
    private String name;
    private String ident_number;
    private String remark;
    private String front_ident_photo;
    private String back_ident_photo;
    private String hand_ident_photo;
    /**
     * The _abs fields are independent of the plain photo fields above; nothing here derives one
     * from the other.
     */
    private String front_ident_photo_abs;
    private String back_ident_photo_abs;
    private String hand_ident_photo_abs;

    public String getName() {
        return name;
    }

    public String getIdent_number() {
        return ident_number;
    }

    public String getRemark() {
        return remark;
    }

    public String getFront_ident_photo() {
        return front_ident_photo;
    }

    public String getBack_ident_photo() {
        return back_ident_photo;
    }

    public String getHand_ident_photo() {
        return hand_ident_photo;
    }

    public String getFront_ident_photo_abs() {
        return front_ident_photo_abs;
    }

    public String getBack_ident_photo_abs() {
        return back_ident_photo_abs;
    }

    public String getHand_ident_photo_abs() {
        return hand_ident_photo_abs;
    }
}
