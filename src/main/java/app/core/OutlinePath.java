package app.core;

import android.graphics.Path;

/**
 * An android.graphics.Path built from a PathData figure (see InkPathConverter.toPath).
 */
public class OutlinePath extends Path {
}
