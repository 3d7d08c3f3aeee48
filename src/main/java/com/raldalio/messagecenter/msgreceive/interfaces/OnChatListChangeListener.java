/*
 * Callback that receives the recent conversations that changed, already converted to
 * IMChatMsgBean.
 */
package com.raldalio.messagecenter.msgreceive.interfaces;

import com.raldalio.messagecenter.bean.IMChatMsgBean;

import java.util.List;

/**
 * 最近会话有变化：传入变化了的会话
 */
public interface OnChatListChangeListener {
    void onDataChange(List<IMChatMsgBean> changedList);
}
