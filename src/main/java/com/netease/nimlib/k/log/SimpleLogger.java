/*
 * Logger that appends each formatted entry straight to the log file at path. open prepares the
 * file with the size limits only when init is true, and flush has nothing to do because every
 * write has already been handed to FileUtils2.
 */
package com.netease.nimlib.k.log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.logging.log.util.FileUtils2;

public class SimpleLogger extends AbstractLogger {

    @Override
    void open(boolean init) {
        // When init is false the existing file is used without preparation.
        if (init) {
            FileUtils2.initFile(path, maxFileSize, maxBufferSize);
            // info only queues its entry, so it is written after this open task finishes.
            info(ConfigStrings.get(""), ConfigStrings.get(""));
        }
    }

    @Override
    void write(String text) {
        FileUtils2.appendText(text, path);
    }

    @Override
    void flush() {
    }
}
