/*
 * Holds one adapter's write switch and tag, fixed once built: the builder collects both values and
 * build copies them into final fields, which LogTree reads directly. If a setter is never called,
 * enabled stays false and tag stays null.
 */
package logging.lib.core;

/**
 * The settings of one log adapter: whether it writes, and its tag.
 */
public class LogConfig {

    final boolean enabled;
    final String tag;

    /**
     * The values are copied here, so calling a setter on the same builder later does not change a
     * config that was already built.
     */
    private LogConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.tag = builder.tag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean enabled;
        private String tag;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
