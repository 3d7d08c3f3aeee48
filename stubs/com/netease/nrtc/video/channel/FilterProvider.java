// Stand-in for the NetEase RTC SDK's filter source (com.netease.nrtc.video.channel.FilterProvider): the app filter in
// use (null for none) and the EGL context it shares.
package com.netease.nrtc.video.channel;

import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.manager.FrameFilter;

public interface FilterProvider {
    FrameFilter getFilter();

    EglBase.Context getEglContext();
}
