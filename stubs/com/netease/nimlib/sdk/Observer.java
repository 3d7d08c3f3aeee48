// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.Observer (not served with this API): an observer of one
// kind of SDK event, registered through the observeXxx(observer, register) methods of the observer services.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
