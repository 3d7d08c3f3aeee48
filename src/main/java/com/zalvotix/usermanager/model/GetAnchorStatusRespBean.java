/*
 * Carries one record id, read-only, which stays null unless set through reflection.
 */
package com.zalvotix.usermanager.model;

public class GetAnchorStatusRespBean {
    private String record_id;


    public String getRecord_id() {
        return record_id;
    }
}
