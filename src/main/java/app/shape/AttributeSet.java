/*
 * Stores attribute values by integer slot in a StorageImpl, and gives each new instance a Holder
 * that references the shared static defaults set. peekValue reads a slot directly from the stored
 * values, while getValue goes through the storage's lookup. copy makes a shallow clone and then
 * gives it a copied storage. It also deep-copies the DrawStyle in slot 2 and the MatrixData in
 * slot 3, so the copy shares neither with this set.
 */
package app.shape;

import app.core.MatrixData;
import app.core.MatrixUtil;

public final class AttributeSet implements Cloneable {
    public Storage storage;
    public static AttributeSet defaults;

    public AttributeSet() {
        StorageImpl impl = new StorageImpl();
        this.storage = impl;
        // This is read at construction time. For the instance built in the static initializer it
        // is still null, so the defaults set itself gets a Holder with no state.
        AttributeSet base = AttributeSet.defaults;
        impl.holder = new Holder(base);
    }

    public final Object peekValue(int slot) {
        return ((StorageImpl) this.storage).values.get(slot);
    }

    public final void setValue(int i, Object obj) {
        ((StorageImpl) this.storage).put(i, obj);
    }

    public final AttributeSet copy() {
        Object obj;
        try {
            obj = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        AttributeSet result = (AttributeSet) obj;
        // Replaces the storage the shallow clone shares with this set; without this, writes to
        // either set would land in the same storage.
        result.storage = ((StorageImpl) this.storage).copyStorage();
        // The value is read from this set, so only a style stored directly here is deep-copied
        // into the result.
        DrawStyle drawStyle = (DrawStyle) peekValue(2);
        if (drawStyle != null) {
            result.setValue(2, drawStyle.copyStyle());
        }
        MatrixData mat = (MatrixData) peekValue(3);
        if (mat != null) {
            result.setValue(3, MatrixUtil.copyOf(mat));
        }
        return result;
    }

    public final Object getValue(int slot) {
        return ((StorageImpl) this.storage).lookup(slot);
    }

    static {
        // The first instance is created before defaults is assigned, so its Holder wraps null.
        // Every instance built after this one references it.
        AttributeSet initial = new AttributeSet();
        defaults = initial;
        initial.setValue(0, Integer.valueOf(0));
        defaults.setValue(1, Integer.valueOf(7));
        defaults.setValue(2, new DrawStyle());
        defaults.setValue(3, null);
    }

    public static final class Holder implements StateHolder, Cloneable {
        public AttributeSet state;

        public Holder(AttributeSet attributeSet) {
            this.state = attributeSet;
        }

        @Override
        public final Storage getStorage() {
            AttributeSet attributeSet = this.state;
            // Yields null when the holder has no state, as for the defaults set's own holder.
            return attributeSet != null ? attributeSet.storage : null;
        }

        @Override
        public final StateHolder duplicate() {
            Object obj;
            try {
                obj = clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            Holder holder = (Holder) obj;
            AttributeSet attributeSet = this.state;
            if (attributeSet != null) {
                // Copies the held set so the duplicate does not share its storage; a null state
                // simply stays null from the shallow clone.
                holder.state = attributeSet.copy();
            }
            return holder;
        }
    }
}
