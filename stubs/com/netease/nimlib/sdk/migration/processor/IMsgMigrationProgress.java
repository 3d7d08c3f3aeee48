// Stand-in for the NIM IM SDK API's com.netease.nimlib.sdk.migration.processor.IMsgMigrationProgress (missing from the
// checkout): told how far a message export or import is (percent, stage: 1 writing, 2 uploading).
package com.netease.nimlib.sdk.migration.processor;

public interface IMsgMigrationProgress {
    void progressUpdate(int progress, int stage);
}
