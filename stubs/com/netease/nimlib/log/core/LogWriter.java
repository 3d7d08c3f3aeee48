// Stand-in for the NIM IM SDK's own log writer com.netease.nimlib.log.core.LogWriter (missing from the checkout):
// only the check that a file log may be written.
package com.netease.nimlib.log.core;

public class LogWriter {
    public interface WriteValidator {
        boolean isValid();
    }
}
