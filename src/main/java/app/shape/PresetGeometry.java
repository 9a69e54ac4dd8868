package app.shape;

/**
 * A preset geometry (a:prstGeom): the preset's name and the adjust values that override its
 * defaults; the preset's own paths are not held here.
 */
public final class PresetGeometry extends GeometryDocument {
    public final String name;

    public PresetGeometry(String name) {
        this.name = name;
    }

    public static PresetGeometry create(String name) {
        return new PresetGeometry(name);
    }
}
