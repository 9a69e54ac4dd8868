package app.core;

import java.util.ArrayList;

/**
 * An InkML brush: its brushProperty elements.
 */
public class BrushRef {
    public final ArrayList<BrushElement> properties = new ArrayList<>();
}
