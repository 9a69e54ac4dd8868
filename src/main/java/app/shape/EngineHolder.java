package app.shape;

/**
 * Sets constraint values during layout, recording each old value in the property's history so a
 * pass can be rolled back.
 */
public final class EngineHolder {
    public static final EngineHolder instance = new EngineHolder();

    public void setProperty(float value, LayoutProperty prop) {
        prop.history.record(prop, prop.value);
        prop.value = value;
    }

    public void setX(float x, GraphicsState box) {
        setProperty(x, box.properties.get(GraphicsState.LEFT));
    }

    public void setY(float y, GraphicsState box) {
        setProperty(y, box.properties.get(GraphicsState.TOP));
    }
}
