package app.core;

/**
 * The markers of both line ends; changed is set to 1 once one of them is changed.
 */
public final class StrokeStyle {
    public LabelRow start = new LabelRow();
    public LabelRow end = new LabelRow();
    public int changed;
}
