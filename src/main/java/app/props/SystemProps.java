package app.props;

/**
 * Values read once from the runtime.
 */
public final class SystemProps {
    private SystemProps() {
    }

    public static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();
}
