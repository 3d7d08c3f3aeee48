package com.mivomex.base.bean;

/**
 * Posted once the user has accepted the privacy policy: the third-party services may start.
 */
public class AppInitEvent {
}
