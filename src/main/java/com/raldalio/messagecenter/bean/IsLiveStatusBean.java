/*
 * Holds one record_id string, readable only through its getter and null until filled.
 */
package com.raldalio.messagecenter.bean;

public class IsLiveStatusBean {
    String record_id;

    public String getRecord_id() {
        return record_id;
    }
}
