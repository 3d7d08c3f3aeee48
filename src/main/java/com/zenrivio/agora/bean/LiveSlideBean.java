package com.zenrivio.agora.bean;

/**
 * Reply data of joining a broadcast (LiveApi.joinLive): the joined room.
 */
public class LiveSlideBean {
    private LiveItemBean live_info;

    public LiveItemBean getLive_info() {
        return live_info;
    }
}
