/*
 * Holds a movie's title and address, filled through the setters and read back through the two
 * IVideoInfo getters; each stays null until it is set.
 */
package com.dalronor.privatemodule.bean;

import com.prilefen.player.bean.IVideoInfo;

/**
 * What the movie player plays: the movie's address and title.
 */
public class VideoDetailInfo implements IVideoInfo {

    private String title;
    private String videoPath;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public String getVideoTitle() {
        return title;
    }
}
