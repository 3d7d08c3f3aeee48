/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.api.model.SimpleCallback (not served): the answer of an
 * asynchronous UIKit call.
 */
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
