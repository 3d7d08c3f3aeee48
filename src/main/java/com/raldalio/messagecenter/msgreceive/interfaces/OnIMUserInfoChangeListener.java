/*
 * Callback that receives changed user profiles, converted to IMUserInfoBean for the message
 * center.
 */
package com.raldalio.messagecenter.msgreceive.interfaces;

import com.raldalio.messagecenter.bean.IMUserInfoBean;

import java.util.List;

/**
 * 云信用户资料有变化
 */
public interface OnIMUserInfoChangeListener {
    void onDataChange(List<IMUserInfoBean> userInfoList);
}
