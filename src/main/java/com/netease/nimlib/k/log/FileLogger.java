/*
 * File logger that keeps new entries in a MappedFileWriter and lets them move into the log file in
 * batches. open derives a mapping file path next to the log file and opens the writer with the log
 * file as its header file, so entries reach the log file when the writer drains its buffer; flush
 * forces that drain.
 */
package com.netease.nimlib.k.log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.k.cache.MappedFileWriter;
import com.netease.nimlib.logging.log.util.FileUtils2;

import java.io.File;

public class FileLogger extends SimpleLogger {
    private MappedFileWriter writer;

    @Override
    void open(boolean init) {
        // Runs SimpleLogger's file setup first when init is true.
        super.open(init);

        String fullPath = path;
        // Expects path to contain File.separator; the folder is everything before the last one.
        String folder = fullPath.substring(0, fullPath.lastIndexOf(File.separator));
        String fileName = FileUtils2.getFileName(path);
        String filePath;
        // A name with a split suffix gets extra text inserted between its base name and suffix;
        // any other name gets text appended to the end.
        if (FileUtils2.hasSplitSuffix(fileName)) {
            String main = FileUtils2.getBaseName(fileName);
            String ext = FileUtils2.getSuffix(fileName);
            filePath = folder + File.separator + main + ConfigStrings.get("") + ConfigStrings.get("") + ext;
        } else {
            filePath = folder + File.separator + fileName + ConfigStrings.get("");
        }

        // One writer is reused across opens; its own open closes any previous mapping.
        if (writer == null)
            writer = new MappedFileWriter();

        // The log path itself becomes the header file that buffered text drains into.
        writer.open(filePath, fullPath);
    }

    @Override
    void flush() {
        if (writer != null) {
            writer.flushHeader();
        }
    }

    @Override
    void write(String text) {
        if (writer != null) {
            writer.write(text);
        }
    }

}
