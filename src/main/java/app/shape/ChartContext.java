package app.shape;

/** The chart group a series or axis belongs to: its type code and how its values stack. */
public class ChartContext {
    public int type;
    public boolean enabled = true;
    /** Values are shown as percentages of their category's total (100% stacked). */
    public boolean percentage;

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final boolean isPercentage() {
        return percentage;
    }
}
