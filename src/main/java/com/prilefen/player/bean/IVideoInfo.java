/*
 * Serializable video description giving the path and title to play.
 */
package com.prilefen.player.bean;

import java.io.Serializable;

public interface IVideoInfo extends Serializable {
    String getVideoPath();

    String getVideoTitle();
}
