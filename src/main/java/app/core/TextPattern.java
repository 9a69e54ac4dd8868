package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A compiled regular expression; options are java.util.regex.Pattern flags (0 for none).
 */
public final class TextPattern {
    public final Pattern pattern;

    public TextPattern(String regex, int options) {
        this.pattern = Pattern.compile(regex, options);
    }

    /** True when the pattern occurs in text. */
    public boolean matches(String text) {
        return pattern.matcher(text).find();
    }

    /** Every match in text from left to right, each with its groups. */
    public List<RegexMatch> findAll(String text) {
        List<RegexMatch> matches = new ArrayList<>();
        java.util.regex.Matcher m = pattern.matcher(text);
        while (m.find()) {
            matches.add(new RegexMatch(m, true));
        }
        return matches;
    }

    /** The first match in text, with its groups. */
    public RegexMatch match(String text) {
        java.util.regex.Matcher m = pattern.matcher(text);
        return new RegexMatch(m, m.find());
    }
}
