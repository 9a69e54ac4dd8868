package app.core;

/**
 * Where a layout learns about the fonts a document names.
 */
public interface FontSource {
}
