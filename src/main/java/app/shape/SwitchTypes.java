package app.shape;

import app.core.SwitchPattern;

/**
 * The general switches every field takes, each with an argument: \* format, \# number picture,
 * \@ date picture.
 */
public final class SwitchTypes {
    public static final SwitchPattern GENERAL = new SwitchPattern("\\*", "\\#", "\\@");

    private SwitchTypes() {
    }

    /** 2 for a general switch, else 0 (see SwitchParser). */
    public static int parse(String switchValue) {
        return GENERAL.compare(switchValue) >= 0 ? 2 : 0;
    }
}
