package app.core;

/**
 * A font file text is set in.
 */
public class FontFile {
}
