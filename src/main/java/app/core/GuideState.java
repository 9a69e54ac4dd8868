package app.core;

/**
 * An inclusive range of code points.
 */
public final class GuideState {
    public final int start;
    public final int end;

    public GuideState(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
