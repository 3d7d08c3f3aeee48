/*
 * Callback with separate no-argument methods for success and failure.
 */
package com.mivomex.base.policy;

public interface ResultListener {
    void onSuccess();
    void onFailure();
}
