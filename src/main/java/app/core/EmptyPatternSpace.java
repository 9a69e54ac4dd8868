/*
 * A pattern space that reports the key "/Pattern" and type 0, and returns empty strings for name,
 * shading and matrix on every page.
 */
package app.core;

public final class EmptyPatternSpace extends PatternSpaceBase {
    @Override
    public final String getPatternKey() {
        return "/Pattern";
    }

    @Override
    public final int getPatternType() {
        return 0;
    }

    @Override
    public final String getPatternName() {
        return "";
    }

    @Override
    public final String getShadingType() {
        return "";
    }

    @Override
    public final String getPatternMatrix(PageContext pageContext) {
        return "";
    }
}
