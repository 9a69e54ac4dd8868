package app.shape;

/**
 * The settings part of a document. TemplateField only requires that the document has one.
 */
public final class DocumentSettings {
}
