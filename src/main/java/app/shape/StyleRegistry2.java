/*
 * Groups one HashMap per key kind, plus a RegistryOwner context. In each map the key and value
 * share a type, except attributeMap, which maps AttributeKey to AttributeValue. Six maps are
 * created by their field initializers and the other eight in the constructor, so every map is
 * non-null after construction.
 */
package app.shape;

import java.util.HashMap;
import java.util.Map;

public final class StyleRegistry2
{
    /**
     * Not set by this class, so it stays null until a caller assigns it.
     */
    public RegistryOwner context;

    public Map<FontKey, FontKey> fontMap = new HashMap<>();
    public Map<StyleKey, StyleKey> styleMap = new HashMap<>();
    public Map<NumberingKey, NumberingKey> numberingMap = new HashMap<>();
    public Map<FrameKey, FrameKey> frameMap = new HashMap<>();
    public Map<BorderKey, BorderKey> borderMap = new HashMap<>();
    public Map<ShadingKey, ShadingKey> shadingMap = new HashMap<>();
    public Map<TableKey, TableKey> tableMap;
    public Map<ListKey, ListKey> listMap;
    public Map<SectionKey, SectionKey> sectionMap;
    public Map<ParagraphKey, ParagraphKey> paragraphMap;
    public Map<RunKey, RunKey> runMap;
    public Map<DrawingKey, DrawingKey> drawingMap;
    public Map<FieldKey, FieldKey> fieldMap;
    /**
     * This is the one map whose values differ in type from its keys.
     */
    public Map<AttributeKey, AttributeValue> attributeMap;

    public StyleRegistry2()
    {
        new HashMap<>();
        tableMap = new HashMap<>();
        listMap = new HashMap<>();
        sectionMap = new HashMap<>();
        paragraphMap = new HashMap<>();
        runMap = new HashMap<>();
        drawingMap = new HashMap<>();
        fieldMap = new HashMap<>();
        attributeMap = new HashMap<>();
    }
}
