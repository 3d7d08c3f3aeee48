/*
 * Immutable value type for a video width, height and frame rate. equals and hashCode both use all
 * three fields, so two formats with the same numbers act as the same key, and toString prints the
 * fields in that order.
 */
package com.netease.nrtc.video.manager;

import com.cymenia.ConfigStrings;

public class VideoFormat {
    public final int width;
    public final int height;
    public final int frameRate;

    public VideoFormat(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // This checks the exact class, not instanceof, so an instance of a subclass never equals a
        // plain VideoFormat.
        if (other == null || VideoFormat.class != other.getClass()) return false;
        VideoFormat format = (VideoFormat) other;
        if (width != format.width) return false;
        if (height != format.height) return false;
        if (frameRate != format.frameRate) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier hash. For example, 352x288 at 15 gives
        // (352*31+288)*31+15 = 347215, so swapping width and height gives a different hash.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + frameRate;
        return result;
    }

    @Override
    public String toString() {

        // Prints width, height and frame rate in that order, with strings from ConfigStrings
        // between them.
        return width + ConfigStrings.getString("") + height
                + ConfigStrings.getString("") + frameRate;
    }
}
