package app.shape;

import app.core.FontInfo;
import java.util.function.Supplier;

/**
 * Fonts read on first use: load() asks the source once and keeps what it gives in items.
 */
public final class FontList {
    public final Supplier<FontInfo[]> source;
    public FontInfo[] items;

    public FontList(Supplier<FontInfo[]> source) {
        this.source = source;
    }

    public void load() {
        if (items == null) {
            items = source.get();
        }
    }
}
