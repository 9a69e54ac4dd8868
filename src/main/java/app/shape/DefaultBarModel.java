/*
 * Gives each bar model a painter set that the shared static defaultModel builds from the state's
 * bar style; the static block registers one painter under key 1 when the class loads, before any
 * constructor runs.
 */
package app.shape;

import app.util.Callback;

/**
 * A default bar shape model.
 */
public final class DefaultBarModel extends BarModelBase {
    public static PainterSet defaultModel
             = new PainterSet(14, (Callback) null);

    public DefaultBarModel(RenderState2 state) {
        super(state);
        model = defaultModel.createFor(state.style.barStyle);
    }

    static {
        // register the default painter
        AxisPainter painter = new AxisPainter(null, null, null);
        defaultModel.registerPainter(1, painter);
    }

}
