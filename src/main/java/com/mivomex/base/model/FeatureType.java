package com.mivomex.base.model;

import com.mivomex.base.R;

/**
 * Switchable sounds: the ring of an incoming video call and the PK timer sounds.
 */
public enum FeatureType {
    CALL_AV_CHAT_RING("call_av_chat_ring", R.string.base_feature_call_ring),
    PK_TIMER_SOUND_FINISH("pk_timer_sound_finish", R.string.base_feature_pk_timer_finish),
    PK_TIMER_SOUND_NORMAL("pk_timer_sound_normal", R.string.base_feature_pk_timer_normal);

    private final String name;
    private final int resId;

    FeatureType(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
