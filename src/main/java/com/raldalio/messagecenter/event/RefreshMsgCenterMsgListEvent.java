package com.raldalio.messagecenter.event;

/**
 * 刷新到信首页列表
 */

public class RefreshMsgCenterMsgListEvent {
}
