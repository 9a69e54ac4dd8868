package app.shape;

/**
 * A source of preset shape definitions.
 */
public interface PresetSource {
}
