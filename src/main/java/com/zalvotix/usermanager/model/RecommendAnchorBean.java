package com.zalvotix.usermanager.model;

import java.io.Serializable;

/**
 * One anchor of the main screen's anchor recommendation (RecommendAnchorRespBean.datalist).
 */
public class RecommendAnchorBean implements Serializable {
}
