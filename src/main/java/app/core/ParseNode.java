package app.core;

import java.util.HashMap;

/**
 * One XML element as read: its name, attributes and text.
 */
public class ParseNode {
    public final String name;
    public final HashMap<String, String> attributes = new HashMap<>();
    public String text;

    public ParseNode(String name) {
        this.name = name;
    }

    public String getString(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }

    /** "true" or "1" is true, "false" or "0" false; anything else gives defaultValue. */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = attributes.get(key);
        if ("true".equals(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equals(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    /** The attribute as a number; absent or not a number gives defaultValue. */
    public double getDouble(String key, double defaultValue) {
        String value = attributes.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The element's text, "" when it has none. */
    public String getText() {
        return text != null ? text : "";
    }
}
