package app.core;

import app.shape.Document;

/**
 * Gives the gap between items of a document.
 */
public abstract class SpacerBase {
    public final Document document;

    protected SpacerBase(Document document) {
        this.document = document;
    }

    public abstract int getGap();
}
