/*
 * Carries one record id, fixed at construction because no setter exists.
 */
package com.zenrivio.agora.bean;

public class GoToLiveRoomBean {
    private String RecordId;

    public GoToLiveRoomBean(String recordId) {
        RecordId = recordId;
    }

    public String getRecordId() {
        return RecordId;
    }
}
