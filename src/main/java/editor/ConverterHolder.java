package editor;

import editorimpl.VideoConverter;

/**
 * The video editor the conversion screens use; they cast it to the converter they need.
 */
public class ConverterHolder {
    public static Object videoEditor = new VideoConverter();
}
