package app.core;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens resources that ship with the library, by name from the class path.
 */
public final class ResourceLoader {
    private ResourceLoader() {
    }

    /** The resource's bytes as a read-only source; a missing resource throws. */
    public static ByteSource openResource(String name) throws IOException {
        return read(name, ResourceLoader.class);
    }

    /** The resource's bytes, found by anchor's class loader; a missing resource throws. */
    public static ByteSource open(String name, Class<?> anchor) {
        try {
            return read(name, anchor);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static ByteSource read(String name, Class<?> anchor) throws IOException {
        try (InputStream in = anchor.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new FileNotFoundException(name);
            }
            ByteBuilder bytes = new ByteBuilder(0);
            KeyCodec.copyStream(in, bytes);
            return new MemoryStream(bytes.toByteArray(), false);
        }
    }
}
