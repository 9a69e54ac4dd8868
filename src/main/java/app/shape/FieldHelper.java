package app.shape;

import app.core.StringIntMap;

/**
 * Field names and their type codes, as the Word binary format numbers them.
 */
public final class FieldHelper {
    public static final StringIntMap fieldNames = new StringIntMap(true);

    static {
        fieldNames.put("REF", 3, false);
        fieldNames.put("IF", 7, false);
        fieldNames.put("TEMPLATE", 30, false);
        fieldNames.put("QUOTE", 35, false);
        fieldNames.put("PAGEREF", 37, false);
        fieldNames.put("DOCVARIABLE", 64, false);
        fieldNames.put("SHAPE", 95, false);
    }

    private FieldHelper() {
    }
}
