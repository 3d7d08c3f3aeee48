package com.zenrivio.agora.event;

import com.zenrivio.agora.bean.LiveTaskBean;

/**
 * Posted when the live-watching timer must start again: with the task to count for, or with null
 * when no live task is left to count.
 */
public class ReStartTimerEvent {
    private final LiveTaskBean liveTaskBean;

    public ReStartTimerEvent(LiveTaskBean liveTaskBean) {
        this.liveTaskBean = liveTaskBean;
    }

    public LiveTaskBean getLiveTaskBean() {
        return liveTaskBean;
    }
}
