// Stand-in for the NetEase report SDK's file event base (com.netease.yunxin.report.sdk.event.AbsFileEvent): an event
// that carries files; deleteOriginFile says whether they are deleted once reported.
package com.netease.yunxin.report.sdk.event;

import java.util.Collections;
import java.util.List;

public abstract class AbsFileEvent extends AbsEvent {
    public List<String> getOriginFiles() {
        return Collections.emptyList();
    }

    public boolean deleteOriginFile() {
        return false;
    }
}
