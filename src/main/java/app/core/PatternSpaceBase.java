package app.core;

/**
 * A PDF pattern colour space: the resource key and name it is written under, its pattern and
 * shading types, and the pattern matrix for a page.
 */
public abstract class PatternSpaceBase {
    public abstract String getPatternKey();

    public abstract int getPatternType();

    public abstract String getPatternName();

    public abstract String getShadingType();

    public abstract String getPatternMatrix(PageContext pageContext);
}
