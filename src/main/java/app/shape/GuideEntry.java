package app.shape;

/**
 * A shape guide (a:gd): its name and formula ("val 30000"); a fixed guide is not an adjust value.
 */
public final class GuideEntry {
    public final String name;
    public final String formula;
    public final boolean fixed;

    public GuideEntry(String name, String formula, boolean fixed) {
        this.name = name;
        this.formula = formula;
        this.fixed = fixed;
    }
}
