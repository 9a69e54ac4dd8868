/*
 * A DataHolder with one extra Object slot; the constructor passes 0 upward whatever kind is given.
 */
package app.core;

public class ExtraDataHolder extends DataHolder {
    public Object extraData;

    public ExtraDataHolder(int kind) {
        super(0);
    }
}
