package app.shape;

import app.core.FloatRect;

/**
 * Combines layout rectangles by the rule of its subclass.
 */
public abstract class RectProvider {
    public abstract FloatRect union(FloatRect a, FloatRect b);
}
