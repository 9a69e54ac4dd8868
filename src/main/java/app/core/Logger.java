package app.core;

/**
 * Library log.
 */
public final class Logger {
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("app.core");

    private Logger() {
    }

    public static void log(Throwable e) {
        LOG.log(java.util.logging.Level.WARNING, String.valueOf(e.getMessage()), e);
    }
}
