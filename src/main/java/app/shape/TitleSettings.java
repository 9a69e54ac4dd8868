package app.shape;

/** How an axis title is set: autoText takes the text from the data. */
public final class TitleSettings {
    public boolean autoText = true;
}
