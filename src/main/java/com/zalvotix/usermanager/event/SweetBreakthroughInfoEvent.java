package com.zalvotix.usermanager.event;

/**
 * A live room's "sweet breakthrough" notice (parsed from IM messages and /v1 answers); it names
 * the live record it belongs to.
 */
public class SweetBreakthroughInfoEvent {
    private String live_record_id;

    public String getLive_record_id() {
        return live_record_id;
    }
}
