/*
 * Option set with size and spacing defaults and two flags. copy clones the fields and then gives
 * the copy its own values from copyValues rather than the clone's shared reference. A clone
 * failure is rethrown as IllegalStateException.
 */
package app.shape;

import app.core.OptionSet;

public final class Settings extends OptionSet implements Cloneable {
    public boolean enabled;
    public int maxWidth = 100;
    public int maxHeight = 100;
    public int padding = 30;
    public int spacing = 15;
    public int margin = 20;
    public boolean debug;

    public Settings() {
        super(4);
    }

    public final Settings copy() {
        try {
            Settings settings = (Settings) clone();
            settings.values = copyValues();
            return settings;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
