/*
 * Reports whether anything exists at a given file path.
 */
package app.core;

import java.io.File;

public final class FileCheck {
    public static boolean exists2(String path) {
        return new File(path).exists();
    }
}
