package app.shape;

/**
 * A field that knows its own switches.
 */
public interface SwitchParser {
    /** 0 for a switch the field does not know, 1 for one without argument, 2 for one with. */
    int parseValue(String switchValue);
}
