package app.core;

/** A titled part of a chart; kind tells which part it is. */
public abstract class ChartElement {
    public int kind;

    public ChartElement(int kind) {
        this.kind = kind;
    }

    public abstract String getTitle();

    public abstract void setTitle(String title);
}
