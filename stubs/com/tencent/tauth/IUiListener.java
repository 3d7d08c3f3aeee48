/*
 * Stand-in for the QQ connect SDK's com.tencent.tauth.IUiListener (not served). Written from the app's
 * callers: the QQ sign-in result callback.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
