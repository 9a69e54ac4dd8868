package app.shape;

/**
 * A Word document: its paragraphs, built-in properties and settings. Field results written into
 * it hold session and make layout stale.
 */
public class Document extends DocumentBase {
    public final DocumentProperties builtInProperties = new DocumentProperties();
    public final DocumentSettings settings = new DocumentSettings();
    public final Locks session = new Locks();
    public final DocumentLayout layout = new DocumentLayout();
    public final FieldOptions fieldOptions = new FieldOptions();
    /** The fonts the document's font table names. */
    public final java.util.ArrayList<FontFamily> fontFamilies = new java.util.ArrayList<>();
    public final FontSettings fontSettings = new FontSettings();
    public ErrorHandler warningCallback;
    /** The theme's fonts, or null without a theme. */
    public ThemeFonts themeFonts;

    public ThemeFonts getThemeFonts() {
        return themeFonts;
    }

    public FontSettings getFontSettings() {
        return fontSettings;
    }

    public FieldOptions getFieldOptions() {
        return fieldOptions;
    }

    public DocumentSettings getSettings() {
        return settings;
    }

    @Override
    public CompositeNode newEmpty() {
        return new Document();
    }
}
