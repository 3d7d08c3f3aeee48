package com.raldalio.messagecenter.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

/**
 * 消息列表为空的实体
 */
public class MsgEmptyBean extends BaseRespBean {

}
