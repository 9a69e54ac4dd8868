/*
 * Wraps a shape element together with a Timing. Extents and margins are the element's values
 * divided by 1000, and each reads 0 when there is no element. Drawing places the element's group
 * children between beginShape and endShape on the context.
 */
package app.shape;

import app.core.FloatRect;
import app.draw.DrawContext;

public final class TimedShape extends BaseShape {
    public Timing timing;

    @Override
    public final float getExtentX() {
        if (element == null) {
            return 0;
        }
        return ((ShapeElement) element).getWidth() / 1000F;
    }

    @Override
    public final float getExtentY() {
        if (element == null) {
            return 0;
        }
        return ((ShapeElement) element).getHeight() / 1000F;
    }

    @Override
    public final float getMarginLeft() {
        if (element == null) {
            return 0;
        }
        return ((ShapeElement) element).getLeftMargin() / 1000F;
    }

    @Override
    public final float getMarginRight() {
        if (element == null) {
            return 0;
        }
        return ((ShapeElement) element).getRightMargin() / 1000F;
    }

    @Override
    public final void draw(DrawContext ctx) {
        if (element == null) {
            return;
        }
        // element is cast to GroupElement, so an element of any other kind throws
        // ClassCastException.
        GroupContent grp = (GroupElement) element;
        ctx.beginShape(this);
        BaseShape.drawChildren(ctx, grp.children);
        ctx.endShape(this);
    }

    public TimedShape(ShapeElement shape, Timing time) {
        super(shape);
        timing = time;
    }

    @Override
    public final FloatRect getBounds() {
        // For an element 5000 wide and a timing duration of 2000, the arguments are -5, 0, 2 and
        // the height divided by 1000. timing must be non-null here.
        return new FloatRect(-getExtentX(), 0, timing.duration / 1000F, getExtentY());
    }
}
