package app.shape;

import java.util.ArrayList;

/**
 * A DrawingML shape geometry: its paths (a:pathLst) and its adjust values (a:avLst).
 */
public class GeometryDocument {
    public final ArrayList<PathList> paths = new ArrayList<>();
    public final GuidePreset guides = new GuidePreset();
}
