// Stand-in for the NetEase live player SDK's storage kinds (com.netease.neliveplayer.util.storage.StorageType).
package com.netease.neliveplayer.util.storage;

public enum StorageType {
    TYPE_FILE("file"),
    TYPE_LOG("log");

    final String dirName;

    StorageType(String dirName) {
        this.dirName = dirName;
    }
}
