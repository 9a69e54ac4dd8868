/*
 * Visitor that collects font names. Each visit or document walk passes property sets to addName.
 * When names is non-null, addName records the formatted font name for every font property found in
 * the set and in its linked set. It always applies the set itself to fontTable through
 * LayoutApplier. Documents and tables are walked through their style records, table columns and
 * enabled cell edges. Every visit method returns 0.
 */
package app.shape;

import app.core.NameSet;
import java.util.ArrayList;
import java.util.Iterator;

public final class StringCollector extends LineRule
{
  public StringCollector()
  {
    super(0);
  }

  /**
   * A null set is ignored entirely. When names is null, the set is only applied to fontTable and
   * no names are recorded.
   */
  public final void addName(PropertyMap2 paramPropertySet)
  {
    if (paramPropertySet == null)
      return;
    if (names != null)
    {
      addNames(paramPropertySet);
      // The linked target is only scanned for names. applyToEntity runs on the original set alone.
      if (paramPropertySet.hasLinked())
        addNames((PropertyMap2)paramPropertySet.getLinked().target);
    }
    LayoutApplier.applyToEntity(paramPropertySet, fontTable);
  }

  /**
   * Checks each id in fontPropertyIds and skips ids with no descriptor. Whether repeated names are
   * stored once depends on NameSet.
   */
  public final void addNames(PropertyMap2 paramPropertySet)
  {
    int[] arrayOfInt = PropertyMap2.fontPropertyIds;
    int k = arrayOfInt.length;
    for (int j = 0; j < k; j++)
    {
      int i = arrayOfInt[j];
      FontDescriptor localFontInfo = (FontDescriptor)paramPropertySet.get(i);
      if (localFontInfo != null)
        names.add(FontDescriptor.formatFontName(localFontInfo, fontTable));
    }
  }

  /**
   * Cell properties are gathered column by column first, then edges row by row. Disabled edges are
   * skipped.
   */
  public final void collectTableNames(TableElement paramTable)
  {
    for (int i = 0; i < paramTable.getColumnCount(); i++)
    {
      for (TableCell localTableCell : paramTable.getColumn(i).items)
        addName(localTableCell.getProperties());
    }

    Iterator<TableRow> localIterator = paramTable.iterator();
    while (localIterator.hasNext())
    {
      for (CellEdge localBorderDescriptor : (Iterable<CellEdge>)(Iterable)localIterator.next().items)
      {
        if (localBorderDescriptor.enabled)
          addName(localBorderDescriptor.source.getProperties());
      }
    }
  }

  /**
   * Style records are processed before the table.
   */
  public final void collectDocumentNames(DocumentModel paramDocument)
  {
    collectListNames(paramDocument.styles);
    collectTableNames(paramDocument.table);
  }

  public final void collectItemNames(TableStyleRecord paramTableStyle)
  {
    for (TableStylePart localTableStylePart : (ArrayList<TableStylePart>)(ArrayList)paramTableStyle.getTableStyle().getParts())
    {
      addName(localTableStylePart.getProperties());
    }
  }

  /**
   * Starts with the default properties, then each style record's own properties. Records of type 3
   * are treated as table styles, and their parts are also scanned.
   */
  public final void collectListNames(DocumentStyles paramDocumentStyle)
  {
    addName(paramDocumentStyle.defaultProperties);
    Iterator<StyleRecord> localIterator = paramDocumentStyle.iterator();
    while (localIterator.hasNext())
    {
      StyleRecord localStyleRecord = localIterator.next();
      addName(localStyleRecord.styleProperties);
      if (localStyleRecord.type != 3)
        continue;
      collectItemNames((TableStyleRecord)localStyleRecord);
    }
  }

  @Override
  public int visitImage(ImageNode paramImage)
  {
    addName(paramImage.properties);
    return 0;
  }

  @Override
  public int visitBox(LineFeature paramBox)
  {
    addName(paramBox.shapeProperties);
    return 0;
  }

  @Override
  public int visitImageMap(ImageMapNode paramAreaImpl)
  {
    addName(paramAreaImpl.properties);
    return 0;
  }

  @Override
  public int visitButton(ButtonNode paramButton)
  {
    addName(paramButton.textProperties);
    return 0;
  }

  @Override
  public int visitDocument(Document paramDocument)
  {
    collectDocumentNames(paramDocument);
    return 0;
  }

  @Override
  public int visitInput(RecordWriter paramInputImpl)
  {
    addName(paramInputImpl.properties);
    return 0;
  }

  @Override
  public int visitSelect(RecordContext paramChoiceImpl)
  {
    addName(paramChoiceImpl.properties);
    return 0;
  }

  @Override
  public int visitTextArea(RecordHeader paramTextAreaImpl)
  {
    addName(paramTextAreaImpl.properties);
    return 0;
  }

  @Override
  public int visitLink(LinkNode paramAnchor)
  {
    addName(paramAnchor.textProperties);
    return 0;
  }

  @Override
  public int visitTextNode(TextNode paramTextImpl)
  {
    addName(paramTextImpl.properties);
    return 0;
  }

  /**
   * The table node goes through the same style-and-table walk as a whole document.
   */
  @Override
  public int visitTable(TableNode paramTable)
  {
    collectDocumentNames(paramTable);
    return 0;
  }

  @Override
  public int visitFrame(DrawingCanvas paramFrame)
  {
    addName(paramFrame.shapeProperties);
    return 0;
  }

  @Override
  public int visitObject(ObjectNode paramObject)
  {
    addName(paramObject.shapeProperties);
    return 0;
  }

  /**
   * Used both to format names and as the target when properties are applied.
   */
  public FontTable fontTable;
  /**
   * When null, no names are collected.
   */
  public NameSet<String> names;
}
