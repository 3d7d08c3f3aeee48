// Stand-in for the NIM IM SDK's com.netease.nimlib.log.core.LogWriter (missing from the checkout): only its
// write-validator callback is used.
package com.netease.nimlib.log.core;

public class LogWriter {
    public interface WriteValidator {
        boolean checkValidBeforeWrite();
    }
}
