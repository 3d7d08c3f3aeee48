/*
 * Adds nothing to BaseRespBean and gives a response type that has only the inherited fields.
 */
package com.zenrivio.agora.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

public class EmptyBean extends BaseRespBean {
}
