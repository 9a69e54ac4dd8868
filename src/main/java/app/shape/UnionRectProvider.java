package app.shape;

import app.core.FloatRect;

/**
 * Union is RectProvider.unionOf unchanged.
 */
public final class UnionRectProvider extends RectProvider {

	@Override
    public final FloatRect union(FloatRect a, FloatRect b) {
		return RectProvider.unionOf(a, b);
	}

}
