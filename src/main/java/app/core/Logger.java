package app.core;

/**
 * Library log.
 */
public final class Logger {
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("app.core");

    private Logger() {
    }

    /** Logs a message whose {0}-style arguments are filled by MessageFormat. */
    public static void info(String pattern, Object... args) {
        LOG.info(java.text.MessageFormat.format(pattern, args));
    }

    public static void log(Throwable e) {
        LOG.log(java.util.logging.Level.WARNING, String.valueOf(e.getMessage()), e);
    }
}
