package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The outcome of matching a TextPattern: every group's text, "" for a group that took no part
 * (and for all groups when the pattern did not match).
 */
public final class RegexMatch {
    public static final class Group {
        public final String value;

        Group(String value) {
            this.value = value;
        }
    }

    public final boolean success;
    private final List<Group> groups = new ArrayList<>();

    RegexMatch(Matcher m, boolean success) {
        this.success = success;
        for (int i = 0; i <= m.groupCount(); i++) {
            String s = success ? m.group(i) : null;
            groups.add(new Group(s == null ? "" : s));
        }
    }

    /** Group 0 is the whole match, then the groups by the position of their '('. */
    public List<Group> getGroups() {
        return groups;
    }
}
