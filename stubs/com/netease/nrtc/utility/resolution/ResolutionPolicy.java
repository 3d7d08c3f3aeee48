// Stand-in for the NetEase RTC engine's resolution policy (com.netease.nrtc.utility.resolution.ResolutionPolicy):
// the range of resolution steps allowed for a network category (10 best .. 70 none) and the step chosen in it.
package com.netease.nrtc.utility.resolution;

final class ResolutionPolicy {
    int min = 0;
    int max = 3;
    int value = 3;
    boolean smooth;
    boolean changeWithValue;

    void setLevel(int category) {
        if (category == 0 || category <= 20) {
            max = 3;
        } else if (category <= 40) {
            max = 2;
        } else if (category < 70) {
            max = 1;
        } else {
            max = 0;
        }
        // smooth keeps one step of headroom below the best one the network allows
        value = smooth && max > min ? max - 1 : max;
    }

    void update(boolean smooth, boolean changeWithValue) {
        this.smooth = smooth;
        this.changeWithValue = changeWithValue;
    }
}
