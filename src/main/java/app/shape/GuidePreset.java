package app.shape;

import java.util.ArrayList;

/**
 * A list of shape guides (a:gd) in order.
 */
public final class GuidePreset {
    public final ArrayList<GuideEntry> entries = new ArrayList<>();
}
