/*
 * Checks that copying a segment list copies both the list and each style in it, so editing a
 * copied style leaves the source untouched. It also checks that a null list stays null in the
 * copy.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

public class StyleCopyTest {

    @Test
    public void copiedSegmentsHoldTheirOwnStyles() {
        ColorStyle style = new ColorStyle();
        style.textColor = "#ff0000";
        CloneableSegments segments = new CloneableSegments();
        segments.items = new ArrayList<>();
        segments.items.add(style);

        CloneableSegments copy = segments.copy();
        ColorStyle copied = (ColorStyle) copy.items.get(0);
        // The new color must not reach the original style, and the copy still carries the default
        // background "#ffffff".
        copied.textColor = "#00ff00";

        assertNotSame(segments.items, copy.items);
        assertEquals("#ff0000", style.textColor);
        assertEquals("#ffffff", copied.backgroundColor);
        assertNull(new CloneableSegments().copy().items);
    }
}
