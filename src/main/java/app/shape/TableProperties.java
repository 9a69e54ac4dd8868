/*
 * Holds a table's border, spacer-style and rule lists plus a label. Its indexed getters clamp
 * past-the-end indices to the last element and return a new default object when the list is empty.
 * copy deep-copies both border lists and the spacer list element by element. The rules list is new
 * but holds the same Rule objects, and the label string is shared through the shallow clone.
 */
package app.shape;

import app.core.CollectionUtil;
import java.util.ArrayList;

public final class TableProperties implements Cloneable {
    public ArrayList<Border> primaryBorders = new ArrayList<>();
    public ArrayList<Border> secondaryBorders = new ArrayList<>();
    public ArrayList<Style> spacers = new ArrayList<>();
    public ArrayList<Rule> rules = new ArrayList<>();
    public String label;

    public final TableProperties copy() {
        TableProperties clone;
        try {
            clone = (TableProperties) clone();
            clone.primaryBorders = new ArrayList<>();
            for (Border border : this.primaryBorders) {
                CollectionUtil.add(clone.primaryBorders, border.copy());
            }
            clone.secondaryBorders = new ArrayList<>();
            for (Border border : this.secondaryBorders) {
                CollectionUtil.add(clone.secondaryBorders, border.copy());
            }
            clone.spacers = new ArrayList<>();
            for (Style style : this.spacers) {
                CollectionUtil.add(clone.spacers, style.copyItem());
            }
            clone.rules = new ArrayList<>(this.rules);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final Border getPrimary(int index) {
        if (this.primaryBorders.size() == 0) {
            return new Empty();
        }
        // With three borders, index 5 returns the one at index 2; negative indices are not clamped
        // and go straight to ArrayList.get.
        if (index >= this.primaryBorders.size()) {
            index = this.primaryBorders.size() - 1;
        }
        return this.primaryBorders.get(index);
    }

    public final Border getSecondary(int i) {
        if (this.secondaryBorders.size() == 0) {
            return new Empty();
        }
        if (i >= this.secondaryBorders.size()) {
            i = this.secondaryBorders.size() - 1;
        }
        return this.secondaryBorders.get(i);
    }

    public final Style getSpacer(int i) {
        if (this.spacers.size() == 0) {
            return new Style();
        }
        if (i >= this.spacers.size()) {
            i = this.spacers.size() - 1;
        }
        return this.spacers.get(i);
    }

    public final Rule getRule(int i) {
        if (this.rules.size() == 0) {
            return new Rule();
        }
        if (i >= this.rules.size()) {
            i = this.rules.size() - 1;
        }
        return this.rules.get(i);
    }
}
