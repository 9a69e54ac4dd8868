package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader of XML markup; validity errors found while reading are collected in errors.
 */
public class ParseReader {
    public final List<String> errors = new ArrayList<>();

    public void reportError(String message) {
        errors.add(message);
    }
}
