/*
 * Wraps a mutable level; the constructor accepts -1 and above and throws for anything lower.
 */
package app.shape;

public final class LevelIndex {

    public int level;

    public LevelIndex(int level) {
        if (level < -1) {
            throw new IllegalArgumentException("Unexpected value.");
        }

        this.level = level;
    }
}
