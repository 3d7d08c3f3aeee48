package com.zenrivio.agora.bean;

/**
 * A room message that is shown in the entry and trumpet banner lanes.
 */
public class LiveRoomMsgForWindow {
}
