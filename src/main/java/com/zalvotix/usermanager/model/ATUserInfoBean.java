package com.zalvotix.usermanager.model;

import java.io.Serializable;

/**
 * The user mentioned (@) in an IM message, carried by IMUserInfoBean.
 */
public class ATUserInfoBean implements Serializable {
}
