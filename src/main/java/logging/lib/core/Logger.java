/*
 * Static entry point for logging. d, i and e each fix a priority, and log formats the text once
 * before passing it to every added LogTree, in the order they were added. No code here removes an
 * adapter.
 */
package logging.lib.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Formats a message with its parameters and hands it to every added adapter; with none added, nothing is
 * written.
 */
public class Logger {

    /**
     * A copy-on-write list lets an adapter be added while another thread is looping over the list
     * in log.
     */
    private static final List<LogTree> adapters = new CopyOnWriteArrayList<>();

    public static void addAdapter(LogTree tree) {
        adapters.add(tree);
    }

    public static void d(String message, Object... params) {
        log(Log.DEBUG, message, params);
    }

    public static void i(String message, Object... params) {
        log(Log.INFO, message, params);
    }

    public static void e(String message, Object... params) {
        log(Log.ERROR, message, params);
    }

    private static void log(int priority, String message, Object... params) {
        // With no params the message is used as it is, so a '%' in it is never parsed, and a null
        // message becomes "null". With params, String.format applies: d("id %d", 7) gives "id 7".
        String text = params == null || params.length == 0 ? String.valueOf(message) : String.format(message, params);
        for (LogTree tree : adapters) {
            tree.log(priority, text);
        }
    }
}
