/*
 * A RectProvider whose single override hands union straight to the shared rectangle helper.
 */
package app.shape;

import app.core.FloatRect;

/**
 * Union is FloatRect.union unchanged.
 */
public final class UnionRectProvider extends RectProvider {

	@Override
    public final FloatRect union(FloatRect a, FloatRect b) {
		return FloatRect.union(a, b);
	}

}
