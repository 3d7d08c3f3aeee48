// Stand-in for the NetEase RTC engine's per-stream resolution record
// (com.netease.nrtc.utility.resolution.ResolutionStats): the stream's size, step value and width level.
package com.netease.nrtc.utility.resolution;

import com.netease.yunxin.base.utils.Size;

final class ResolutionStats {
    private Size size = new Size(0, 0);
    private int value;
    private int widthLevel;

    Size getSize() {
        return size;
    }

    void setSize(int width, int height) {
        size = new Size(width, height);
    }

    int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }

    void setWidth(int level) {
        widthLevel = level;
    }

    int getWidthLevel() {
        return widthLevel;
    }
}
