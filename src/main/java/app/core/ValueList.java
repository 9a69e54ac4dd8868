package app.core;

import java.util.ArrayList;

/**
 * An ordered list of values.
 */
public class ValueList<T> extends ArrayList<T> {
}
