package logging.lib.core;

import android.text.TextUtils;
import android.util.Log;

/**
 * A log adapter that writes to android.util.Log under its config's tag while the config is enabled.
 */
public class LogTree {

    private final LogConfig config;

    public LogTree(LogConfig config) {
        this.config = config;
    }

    void log(int priority, String message) {
        if (config.enabled) {
            Log.println(priority, TextUtils.isEmpty(config.tag) ? "app" : config.tag, message);
        }
    }
}
