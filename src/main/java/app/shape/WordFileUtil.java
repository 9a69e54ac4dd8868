/*
 * Static helpers for a word-processing document pipeline: checking whether a stream or byte array
 * holds a recognised format, writing the styles part, building field records from a numeric field
 * type, reading one OfficeArt record, rendering a small drawing canvas to bytes, and resolving
 * encoded fill colours against a shape. The methods share no state; each works on its arguments
 * and the objects reachable from them. writeStyles depends on the DocumentWriter context: it
 * pushes its part writer, hands nested property output to helpers that receive only that context,
 * then finishes and pops the writer. createFromHolder is a thin adapter onto createRecordByType.
 */
package app.shape;

import java.io.EOFException;
import java.util.ArrayList;

public final class WordFileUtil {

    /**
     * Returns true as soon as one check matches, trying DOCX, flat OPC, WordML and RTF in that
     * order on the stream, then falling back to the raw bytes: content that passes ZipValidator
     * counts as known, and otherwise the binary DOC check decides. A null stream gives false. An
     * EOFException from any probe is read as a non-match rather than propagated, so a short stream
     * falls through to the next check.
     */
    public static boolean isKnownFormat(common.MemoryStream stream) {
        if (stream == null) {
            return false;
        }
        // The "if (false)" guards keep the EOFException handlers compilable.
        boolean isDocx = false;
        // Each probe rewinds to position 0 first because the previous detector may have read
        // ahead; without the seek, a later detector would start mid-stream and could miss a match.
        // The same rewind-then-probe pattern repeats for every stream-based check below.
        try { if (false) { throw (EOFException) null; } stream.seek(0L); isDocx = common.FormatDetector.isDocx(stream); } catch (EOFException e) { isDocx = false; }
        if (isDocx) {
            return true;
        }

        boolean isFlatOpc = false;
        try { if (false) { throw (EOFException) null; } stream.seek(0L); isFlatOpc = common.FormatDetector.isFlatOpc(stream); } catch (EOFException e) { isFlatOpc = false; }
        if (isFlatOpc) {
            return true;
        }

        boolean isDocml = false;
        try { if (false) { throw (EOFException) null; } stream.seek(0L); isDocml = common.FormatDetector.isWordMl(stream); } catch (EOFException e) { isDocml = false; }
        if (isDocml) {
            return true;
        }

        boolean isRtf = false;
        try { if (false) { throw (EOFException) null; } stream.seek(0L); isRtf = common.FormatDetector.isRtf(stream); } catch (EOFException e) { isRtf = false; }
        if (isRtf) {
            return true;
        }

        // Final fallback uses in-memory byte detection.
        try {
            if (false) {
                throw (EOFException) null;
            }
            // The last two checks work on a byte array taken from the stream rather than on the
            // stream itself.
            byte[] data = stream.toArray();
            boolean isZip = false;
            // ZipValidator reports success by returning normally and failure by throwing
            // FormatException, so the flag is set after the call and that exception becomes false;
            // other exception types are not caught here.
            try { ZipValidator.validate(data); isZip = true; } catch (common.FormatException e) { isZip = false; }
            // The || short-circuits, so isDoc runs only for data that failed zip validation.
            // Example: a ZIP that none of the earlier probes recognised still returns true here.
            return isZip || common.FormatDetector.isDoc(data);
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * Null or zero-length input returns false without creating a stream. Otherwise the bytes are
     * wrapped in a MemoryStream for isKnownFormat, and the finally block closes it whether
     * detection returns or throws.
     */
    public static boolean isKnownFormatBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        common.MemoryStream stream = new common.MemoryStream(data, true);
        try {
            return isKnownFormat(stream);
        } finally {
            stream.close();
        }
    }

    /**
     * Unpacks the three slots of the holder by cast: first must be a RecordHeader, second a
     * RecordContext and third a RecordWriter, or a ClassCastException is thrown. The record is
     * then built and initialised by createRecordByType, which also rejects unknown field types.
     */
    public static RecordType createFromHolder(ShapeHolder holder) {
        RecordHeader header = (RecordHeader) holder.first;
        RecordContext ctx = (RecordContext) holder.second;
        RecordWriter buffer = (RecordWriter) holder.third;
        return createRecordByType(header, ctx, buffer);
    }

    /**
     * Writes the styles part in a fixed order: docDefaults, then latentStyles, then one w:style
     * per exported style. The part is created with its content type and the relationship type at
     * index 6 of the context's list. The writer is pushed onto the context before any output
     * because the property, border and shading helpers below receive only ctx; the push is
     * balanced by popWriter() after finish() at the end.
     */
    public static void writeStyles(DocumentWriter ctx) {
        final XmlWriter writer = ctx.createPart("styles.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml", ctx.getRelationshipTypes().get(6));
        ctx.pushWriter(writer);

        ((common.XmlOutput) writer.out).writeStandalone("\"yes\"");
        writer.writeStartElement("w:styles");

        // Namespace declarations are written right after w:styles is opened so they attach to the
        // root element and cover every w: name below.
        writer.writeNamespaces();
        DocumentStyles styles = ctx.getDocument().styles;
        XmlWriter current = ctx.writer;

        current.writeStartElement("w:docDefaults");
        current.writeStartElement("w:rPrDefault");
        PropertyMap runDef = styles.runDefaults;
        // Properties 390 and 340 are removed from the run defaults when their value is 0x7F, so
        // such entries are not written inside w:rPrDefault. The same map is passed as both the
        // property source and the owner argument of RunPropertiesWriter.write.
        removeDefaultFlag(runDef, 390);
        removeDefaultFlag(runDef, 340);
        RunPropertiesWriter.write(runDef, runDef, ctx);
        current.writeEndElement(false);

        current.writeStartElement("w:pPrDefault");
        ErrorReporter.writeParagraphProperties(styles.paragraphDefaults, ctx);
        current.writeEndElement(false);
        // Closes w:docDefaults, which was opened before w:rPrDefault; without this call
        // latentStyles would be nested inside the defaults.
        current.writeEndElement(false);

        LatentStyles latentStyles = ctx.getDocument().styles.latentStyles;
        XmlWriter w = ctx.writer;
        w.writeStartElement("w:latentStyles");
        // Boolean defaults are written as "1" or "0". w:count takes totalCount, not the number of
        // w:lsdException elements actually written below.
        w.writeAttribute("w:defLockedState", latentStyles.defaultLocked ? "1" : "0");
        w.writeIntAttribute("w:defUIPriority", latentStyles.defaultUiPriority);
        w.writeAttribute("w:defSemiHidden", latentStyles.defaultSemiHidden ? "1" : "0");
        w.writeAttribute("w:defUnhideWhenUsed", latentStyles.defaultUnhideWhenUsed ? "1" : "0");
        w.writeAttribute("w:defQFormat", latentStyles.defaultQFormat ? "1" : "0");
        w.writeIntAttribute("w:count", latentStyles.totalCount);
        // When no entries are present, ensureEntries is called so that the loop below reads count
        // only after latentStyles has had a chance to populate them.
        if (latentStyles.entries.count <= 0) {
            latentStyles.ensureEntries();
        }

        for (int i = 0; i < latentStyles.entries.count; i++) {
            LatentStyleEntry lse = latentStyles.getEntry(i);
            // An empty string is passed as fallback, and entries whose style id yields no text are
            // skipped entirely, with no element written.
            String name = StyleNames.getName(lse.styleId, "");

            if (common.StringUtil.hasText(name)) {
                // Styles 372 to 375 are written only when the save options allow them.
                if (!ctx.getSaveOptions().includeNewStyles) {
                    int styleId = lse.styleId;
                    if (styleId == 0x0174 || styleId == 0x0175 || styleId == 0x0176 || styleId == 0x0177) {
                        continue;
                    }
                }
                w.writeStartElement("w:lsdException");
                w.writeAttribute("w:name", name);
                // Each attribute below is emitted only when the entry differs from the matching
                // latentStyles default, so an entry that matches every default produces just
                // w:name. Example: with defaultUiPriority 99, an entry priority of 99 writes
                // nothing extra, while 39 writes w:uiPriority="39".
                if (lse.locked != latentStyles.defaultLocked) {
                    w.writeAttribute("w:locked", lse.locked ? "1" : "0");
                }
                if (lse.semiHidden != latentStyles.defaultSemiHidden) {
                    w.writeAttribute("w:semiHidden", lse.semiHidden ? "1" : "0");
                }
                if (lse.uiPriority != latentStyles.defaultUiPriority) {
                    w.writeIntAttribute("w:uiPriority", lse.uiPriority);
                }
                if (lse.unhideWhenUsed != latentStyles.defaultUnhideWhenUsed) {
                    w.writeAttribute("w:unhideWhenUsed", lse.unhideWhenUsed ? "1" : "0");
                }
                if (lse.qFormat != latentStyles.defaultQFormat) {
                    w.writeAttribute("w:qFormat", lse.qFormat ? "1" : "0");
                }
                w.writeEndElement(false);
            }
        }
        w.writeEndElement(false); // end latentStyles

        DocumentStyles stylesDoc = ctx.getDocument().styles;
        // Walks styles by index; any style that isExported rejects for the document's style usage
        // is skipped and gets no w:style element.
        for (int i = 0; i < stylesDoc.styleList.count; ++i) {
            StyleRecord baseStyle = stylesDoc.getStyle(i);
            if (!(StyleUtil.isExported(baseStyle, ctx.getDocument().styleUsage, 9))) {
                continue;
            }
            XmlWriter w0 = ctx.writer;
            w0.writeStartElement("w:style");


            // A style type with no name in styleTypes is written as "paragraph".
            w0.writeAttribute("w:type", FieldTypes.styleTypes.toName(baseStyle.styleType, "paragraph"));

            int styleId = baseStyle.builtInId;
            String attr = null;
            // Built-in ids 0, 0x41, 0x69 and 0x6B mark the style with w:default="1", id 0xFFE gets
            // w:customStyle="1", and every other id gets neither attribute. Example: builtInId
            // 0x41 writes w:default="1"; builtInId 2 writes nothing here.
            if (styleId == 0) attr = "w:default";
            else if (styleId == 0x41) attr = "w:default"; // 65
            else if (styleId == 0x69) attr = "w:default"; // 105
            else if (styleId == 0x6B) attr = "w:default"; // 107
            else if (styleId == 0xFFE) attr = "w:customStyle";

            if (attr != null) {
                w0.writeAttribute(attr, "1");
            }
            // The id comes from ctx.styleIdOf on the style's index, the same mapping used for
            // basedOn, next and link below, so those references use the same id scheme as
            // w:styleId.
            w0.writeAttribute("w:styleId", ctx.styleIdOf(baseStyle.index));
            // The style's own name is passed as the second argument to StyleNames.getName, where
            // the latent styles above passed an empty string.
            w0.writeValueElement("w:name", StyleNames.getName(baseStyle.builtInId, baseStyle.name));
            w0.writeValueElement("w:aliases", baseStyle.aliases.format(baseStyle, false));
            // basedOn, next and link are each written only when isValidIndex accepts the stored
            // index. w:next is also left out when it refers to the style itself: a style with
            // index 5 and nextStyle 5 writes no w:next.
            if (StyleUtil.isValidIndex(baseStyle.getBasedOn())) {
                w0.writeValueElement("w:basedOn", ctx.styleIdOf(baseStyle.getBasedOn()));
            }
            if (baseStyle.nextStyle != baseStyle.index && StyleUtil.isValidIndex(baseStyle.nextStyle)) {
                w0.writeValueElement("w:next", ctx.styleIdOf(baseStyle.nextStyle));
            }
            if (StyleUtil.isValidIndex(baseStyle.linkedStyle)) {
                w0.writeValueElement("w:link", ctx.styleIdOf(baseStyle.linkedStyle));
            }


            w0.writeFlagElement("w:autoRedefine", baseStyle.autoRedefine);
            w0.writeFlagElement("w:hidden", baseStyle.hidden);
            // Unlike the flag elements around it, uiPriority is written through the integer form
            // of the value-element call.
            w0.writeIntValueElement("w:uiPriority", baseStyle.uiPriority);
            w0.writeFlagElement("w:semiHidden", baseStyle.semiHidden);
            w0.writeFlagElement("w:unhideWhenUsed", baseStyle.unhideWhenUsed);
            w0.writeFlagElement("w:qFormat", baseStyle.qFormat);
            w0.writeFlagElement("w:locked", baseStyle.locked);
            w0.writeFlagElement("w:personal", baseStyle.personal);
            w0.writeFlagElement("w:personalCompose", baseStyle.personalCompose);
            w0.writeFlagElement("w:personalReply", baseStyle.personalReply);
            // An rsid of zero writes no w:rsid element; any other value is turned into hex text by
            // HexConverter.
            if (baseStyle.rsid != 0) {
                char[] digits = HexDigits.CHARS;
                w0.writeValueElement("w:rsid", common.HexConverter.toHex(baseStyle.rsid));
            }

            if (baseStyle.paragraphProps.getTabs() != null) {
                // When a tab collection exists but holds no items, property 1140 is removed from
                // the style's paragraph properties before they are written.
                if (baseStyle.paragraphProps.getTabs().items.count <= 0) {
                    baseStyle.paragraphProps.remove(1140);
                }
            }

            // Paragraph properties are not written for style type 2.
            if (baseStyle.styleType != 2) {
                ErrorReporter.writeParagraphProperties(baseStyle.paragraphProps, ctx);
            }

            // Run properties are written for every exported style, with the style itself passed as
            // the second argument, unlike the docDefaults call that passes the map twice.
            RunPropertiesWriter.write(baseStyle.runProps, baseStyle, ctx);

            // Table style specific content
            if (baseStyle.styleType == 3) {
                // A style of type 3 is cast to TableStyleRecord, so a type-3 style of any other
                // class throws ClassCastException here. Table-level borders go first with the
                // first flag true, inside borders with it false, then shading, then one
                // w:tblStylePr per part.
                TableStyleRecord tbl = (TableStyleRecord) baseStyle;
                BorderWriter.write(tbl.tableBorders, true, true,
                    ctx);
                BorderWriter.write(tbl.insideBorders, false, true,
                    ctx);
                ShadingWriter.write(tbl.tableShading,
                    ctx);

                // toList() is cast through a raw ArrayList to view it as a list of TableStylePart;
                // an element of another type would fail at the loop's assignment.
                for (TableStylePart rec : (ArrayList<TableStylePart>) (ArrayList) tbl.getParts().toList()) {
                    XmlWriter w1 = ctx.writer;
                    w1.writeStartElement("w:tblStylePr");
                    // The type attribute uses the optional form of the attribute call, with its
                    // value looked up from the part's type.
                    w1.writeOptionalAttribute("w:type", StyleNames.getOverrideTypeName(rec.type));
                    if (rec.hasParagraphProps()) {
                        ErrorReporter.writeParagraphProperties(rec.getParagraphProps(), ctx);
                    }
                    if (rec.hasRunProps()) {
                        RunPropertiesWriter.write(rec.getRunProps(), rec.getRunProps(), ctx);
                    }
                    // The outer border call runs when the part has borders or shading, so a part
                    // with shading alone still gets a border write before its shading is written
                    // below.
                    if (rec.hasBorders() || rec.hasShading()) {
                        BorderWriter.write(rec.getBorders(), true, true,
                            ctx);
                    }
                    if (rec.hasInsideBorders()) {
                        BorderWriter.write(rec.getInsideBorders(), false, true,
                            ctx);
                    }
                    if (rec.hasShading()) {
                        ShadingWriter.write(rec.getShading(),
                            ctx);
                    }
                    w1.writeEndElement(false);
                }
            }

            // Each w:style must be closed here before the next iteration opens another one.
            w0.writeEndElement(false);
        }

        writer.finish();
        ctx.popWriter();
    }

    /**
     * Does nothing when pid is absent. Otherwise the stored value is cast to Integer, so a
     * non-Integer value throws ClassCastException, and only the value 0x7F leads to removal.
     * ensureWritable runs before the lookup and removal, and the index is checked before removeAt.
     * Example: pid 390 holding 0x7F is removed; pid 390 holding 1 stays.
     */
    public static void removeDefaultFlag(PropertyMap properties, int pid) {
        if (!properties.contains(pid)) {
            return;
        }
        if (((Integer) properties.get(pid)).intValue() == 0x7F) {
            properties.ensureWritable();
            int idx = properties.indexOf(pid);
            if (idx >= 0) {
                properties.removeAt(idx);
            }
        }
    }

    /**
     * Builds a drawing canvas with a 9 by 9 size and a 10 by 10 coordinate space, adds a type-3
     * line feature covering the whole coordinate space, optionally adds a filled one, renders
     * through ShapeRenderer with RenderOptions(101) into an in-memory stream, and returns that
     * stream's bytes.
     */
    public static byte[] renderToBytes(Document document, boolean fillBackground) {
        DrawingCanvas canvas = new DrawingCanvas(document);
        canvas.setSize(9.0, 9.0);
        canvas.setCoordSize(common.IntSize.of(10, 10));

        LineFeature line = new LineFeature(document, 3);
        line.setWidth(10.0);
        line.setHeight(10.0);
        canvas.appendChild(line, canvas.childNodes);

        if (fillBackground) {
            // The fill shape is 5 units square at left and top 2.5, so 2.5 + 5 + 2.5 = 10 and it
            // sits centred in the 10 by 10 coordinate space.
            LineFeature fill = new LineFeature(document, 3);
            fill.setWidth(5.0);
            fill.setHeight(5.0);
            fill.setLeft(2.5);
            fill.setTop(2.5);
            fill.setFillColor(0xff000000);
            fill.setFilled(true);
            canvas.appendChild(fill, canvas.childNodes);
        }

        ShapeRenderer renderer = new ShapeRenderer(canvas);
        common.MemoryStream stream = new common.MemoryStream(0);
        renderer.render(stream, new RenderOptions(101));
        return app.util.ByteSink.toByteArray(stream);
    }

    /**
     * Maps header.fieldType to a new record, then calls init(header, ctx, buffer) on it before
     * returning, so callers receive an initialised record. Several field types share one class and
     * differ only by its constructor argument; type 1 and every value without a case throw instead
     * of returning.
     */
    public static RecordType createRecordByType(RecordHeader header, RecordContext ctx, RecordWriter buffer) {
        RecordType record;
        switch (header.fieldType) {
            // Four field types lie outside the 0 to 95 range used by the rest of the switch: 1980,
            // 100500, 6301 and 6302, each with its own class.
            case 1980:
                record = new FieldCitationRecord();
                break;
            case 100500:
                record = new FieldBibliographyRecord();
                break;
            case 6301:
                record = new FieldDisplayBarcodeRecord();
                break;
            case 6302:
                record = new FieldMergeBarcodeRecord();
                break;
            // Types 0 and 2 both produce a PlainFieldRecord.
            case 0:
                record = new PlainFieldRecord();
                break;
            // Type 1 throws UnsupportedOperationException rather than reaching the default, so
            // callers can tell it apart from unknown types by exception class.
            case 1:
                throw new UnsupportedOperationException("Should not reach this line.");
            case 2:
                record = new PlainFieldRecord();
                break;
            case 3:
                record = new FieldRefRecord();
                break;
            case 4:
                record = new FieldIndexEntryRecord();
                break;
            case 5:
                // MiscFieldRecord covers types 5, 6, 75, 81 and 91 with arguments 1, 3, 2, 0 and
                // 4.
                record = new MiscFieldRecord(1);
                break;
            case 6:
                record = new MiscFieldRecord(3);
                break;
            case 7:
                record = new FieldIfRecord();
                break;
            case 8:
                record = new FieldIndexRecord();
                break;
            case 9:
                record = new FieldTocEntryRecord();
                break;
            case 10:
                record = new FieldStyleRefRecord();
                break;
            case 11:
                record = new FieldRefDocRecord();
                break;
            case 12:
                record = new FieldSequenceRecord();
                break;
            case 13:
                record = new FieldTocRecord();
                break;
            case 14:
                record = new FieldInfoRecord();
                break;
            case 15:
                record = new FieldTitleRecord();
                break;
            case 16:
                record = new FieldSubjectRecord();
                break;
            case 17:
                record = new FieldAuthorRecord();
                break;
            case 18:
                record = new FieldKeywordRecord();
                break;
            case 19:
                record = new FieldCommentsRecord();
                break;
            case 20:
                record = new FieldLastSavedByRecord();
                break;
            case 21:
                record = new FieldCreateDateRecord();
                break;
            case 22:
                record = new FieldSaveDateRecord();
                break;
            case 23:
                record = new FieldPrintDateRecord();
                break;
            case 24:
                record = new FieldRevisionNumRecord();
                break;
            case 25:
                record = new FieldEditTimeRecord();
                break;
            case 26:
                record = new FieldNumPagesRecord();
                break;
            case 27:
                record = new FieldNumWordsRecord();
                break;
            case 28:
                record = new FieldNumCharsRecord();
                break;
            case 29:
                record = new FieldFileNameRecord();
                break;
            case 30:
                record = new FieldTemplateRecord();
                break;
            case 31:
                record = new FieldDateRecord();
                break;
            case 32:
                // ControlFieldRecord serves types 32, 83 and 87 with arguments 2, 0 and 1;
                // FormattedFieldRecord serves 33, 62, 70 and 92 with 2, 3, 1 and 0.
                record = new ControlFieldRecord(2);
                break;
            case 33:
                record = new FormattedFieldRecord(2);
                break;
            case 34:
                record = new FieldFormulaRecord();
                break;
            case 35:
                // UserTextFieldRecord serves types 35, 40, 50 and 60 with arguments 2, 0, 1 and 3.
                record = new UserTextFieldRecord(2);
                break;
            case 36:
                record = new FieldIncludeRecord();
                break;
            case 37:
                record = new FieldPageRefRecord();
                break;
            case 38:
                record = new FieldAskRecord();
                break;
            case 39:
                record = new FieldFillInRecord();
                break;
            case 40:
                record = new UserTextFieldRecord(0);
                break;
            case 41:
                // NumberingFieldRecord serves types 41, 52, 71 and 95 with arguments 2, 0, 1 and
                // 3; CounterFieldRecord serves 44 and 66 with 0 and 1.
                record = new NumberingFieldRecord(2);
                break;
            case 42:
                record = new FieldNextIfRecord();
                break;
            case 43:
                record = new FieldSkipIfRecord();
                break;
            case 44:
                record = new CounterFieldRecord(0);
                break;
            case 45:
                record = new FieldDdeRecord();
                break;
            case 46:
                record = new FieldDdeAutoRecord();
                break;
            case 47:
                record = new FieldGlossaryRecord();
                break;
            case 48:
                record = new FieldPrintRecord();
                break;
            case 49:
                record = new FieldEquationRecord();
                break;
            case 50:
                record = new UserTextFieldRecord(1);
                break;
            case 51:
                record = new FieldMacroButtonRecord();
                break;
            case 52:
                record = new NumberingFieldRecord(0);
                break;
            case 53:
                record = new FieldAutoNumLegalRecord();
                break;
            case 54:
                record = new FieldAutoNumRecord();
                break;
            case 55:
                record = new FieldImportRecord();
                break;
            case 56:
                record = new FieldLinkRecord();
                break;
            case 57:
                record = new FieldSymbolRecord();
                break;
            case 58:
                // EmbedFieldRecord serves types 58 and 65 with arguments 0 and 1.
                record = new EmbedFieldRecord(0);
                break;
            case 59:
                record = new FieldMergeFieldRecord();
                break;
            case 60:
                record = new UserTextFieldRecord(3);
                break;
            case 61:
                // AuxiliaryFieldRecord serves types 61, 77 and 80 with arguments 2, 1 and 0.
                record = new AuxiliaryFieldRecord(2);
                break;
            case 62:
                record = new FormattedFieldRecord(3);
                break;
            case 63:
                record = new FieldBarcodeRecord();
                break;
            case 64:
                record = new FieldDocVariableRecord();
                break;
            case 65:
                record = new EmbedFieldRecord(1);
                break;
            case 66:
                record = new CounterFieldRecord(1);
                break;
            case 67:
                record = new FieldIncludePictureRecord();
                break;
            case 68:
                record = new FieldIncludeTextRecord();
                break;
            case 69:
                record = new FieldFileSizeRecord();
                break;
            case 70:
                record = new FormattedFieldRecord(1);
                break;
            case 71:
                record = new NumberingFieldRecord(1);
                break;
            case 72:
                record = new FieldNoteRefRecord();
                break;
            case 73:
                record = new FieldToaRecord();
                break;
            case 74:
                record = new FieldToaEntryRecord();
                break;
            case 75:
                record = new MiscFieldRecord(2);
                break;
            // There is no case for 76, nor for 82 and 86 further down, so those values reach the
            // default and throw IllegalArgumentException.
            case 77:
                record = new AuxiliaryFieldRecord(1);
                break;
            case 78:
                record = new FieldDatabaseRecord();
                break;
            case 79:
                record = new FieldAutoTextRecord();
                break;
            case 80:
                record = new AuxiliaryFieldRecord(0);
                break;
            case 81:
                record = new MiscFieldRecord(0);
                break;
            case 83:
                record = new ControlFieldRecord(0);
                break;
            case 84:
                record = new FieldAdvanceRecord();
                break;
            case 85:
                record = new FieldDocPropertyRecord();
                break;
            case 87:
                record = new ControlFieldRecord(1);
                break;
            case 88:
                record = new FieldHyperlinkRecord();
                break;
            case 89:
                record = new FieldAutoTextListRecord();
                break;
            case 90:
                record = new FieldListNumRecord();
                break;
            case 91:
                record = new MiscFieldRecord(4);
                break;
            case 92:
                record = new FormattedFieldRecord(0);
                break;
            case 93:
                record = new FieldAddressBlockRecord();
                break;
            case 94:
                record = new FieldGreetingLineRecord();
                break;
            case 95:
                record = new NumberingFieldRecord(3);
                break;
            // Any value without a case, such as 96 or a negative type, throws
            // IllegalArgumentException without a message.
            default:
                throw new IllegalArgumentException();
        }
        // init runs once here for every record built by the switch, so no case initialises its own
        // record.
        record.init(header, ctx, buffer);
        return record;
    }

    /**
     * Reads one OfficeArt record: the header is parsed from the reader, its length is checked
     * against the bytes left in the stream, the record type picks the class, and the record reads
     * its own body. Types without a matching class are read as OfficeArtRawRecord after a warning,
     * so an unknown type does not raise an exception at dispatch. After reading, the bytes
     * consumed are compared with the header length and a warning is logged on mismatch; the record
     * is returned either way.
     */
    public static UnknownRecord readOfficeArtRecord(common.BinaryReader reader, ErrorHandler errorHandler) {
        common.OfficeArtHeader header = new common.OfficeArtHeader(reader);
        common.SeekableStream stream = reader.stream;
        // A negative length, or one that runs past the end of the stream, is replaced by the bytes
        // remaining. Example: position 100, stream length 150 and recordLength 80 give 180 > 150,
        // so recordLength becomes 50.
        if (header.recordLength < 0 || stream.getPosition() + header.recordLength > stream.getLength()) {
            ErrorReporter.warn(errorHandler, 0x1000000, 10, "Invalid OfficeArt record length, corrected.");
            header.recordLength = (int) (stream.getLength() - stream.getPosition());
        }

        UnknownRecord record;
        switch (header.recordType) {
            case 0xF000:
                record = new OfficeArtDggContainer();
                break;
            case 0xF001:
                record = new OfficeArtBStoreContainer();
                break;
            case 0xF002:
                record = new OfficeArtDgContainer();
                break;
            case 0xF003:
                record = new OfficeArtSpgrContainer();
                break;
            case 0xF004:
                record = new OfficeArtSpContainer();
                break;
            case 0xF005:
                record = new OfficeArtSolverContainer();
                break;
            case 0xF006:
                record = new OfficeArtFdgg();
                break;
            case 0xF007:
                record = new OfficeArtFbse();
                break;
            case 0xF008:
                record = new OfficeArtFdg();
                break;
            case 0xF009:
                record = new OfficeArtFspgr();
                break;
            case 0xF00A:
                record = new OfficeArtFsp();
                break;
            case 0xF00B:
                // 0xF00B and 0xF122 are both read as OfficeArtFopt with the same false argument.
                record = new OfficeArtFopt(false);
                break;
            case 0xF00D:
                record = new OfficeArtClientRecord(0);
                break;
            case 0xF014:
                record = new OfficeArtRuleRecord(1);
                break;
            case 0xF017:
                record = new OfficeArtRuleRecord(0);
                break;
            case 0xF118:
                // 0xF118 is kept as a raw record without a warning, while 0xF11A and 0xF11D below
                // log a warning first; 0xF11E is the only raw case with argument 1.
                record = new OfficeArtRawRecord(0);
                break;
            case 0xF11A:
                ErrorReporter.warn(errorHandler, 0x1000000, 10, "ColorMru OfficeArt record is not supported, ignored.");
                record = new OfficeArtRawRecord(0);
                break;
            case 0xF122:
                record = new OfficeArtFopt(false);
                break;
            case 0xF00F:
                record = new OfficeArtChildAnchor();
                break;
            case 0xF010:
                record = new OfficeArtClientRecord(2);
                break;
            case 0xF011:
                record = new OfficeArtClientRecord(1);
                break;
            case 0xF012:
                record = new OfficeArtConnectorRule();
                break;
            // Types 0xF01A to 0xF01C share the metafile blip class, and 0xF01D to 0xF01F plus
            // 0xF029 and 0xF02A share the bitmap blip class.
            case 0xF01A:
            case 0xF01B:
            case 0xF01C:
                record = new OfficeArtMetafileBlip();
                break;
            case 0xF01D:
            case 0xF01E:
            case 0xF01F:
            case 0xF029:
            case 0xF02A:
                record = new OfficeArtBitmapBlip();
                break;
            case 0xF11D:
                ErrorReporter.warn(errorHandler, 0x1000000, 10, "DeletedPspl OfficeArt record is not supported, ignored.");
                record = new OfficeArtRawRecord(0);
                break;
            case 0xF11E:
                record = new OfficeArtRawRecord(1);
                break;
            default:
                // The record type is passed as the argument for the placeholder in the message.
                ErrorReporter.warn(errorHandler, 0x1000000, 10, "Unknown OfficeArt record 0x{0:x4} found, ignored.", header.recordType);
                record = new OfficeArtRawRecord(0);
                break;
        }
        // Header and error handler are assigned before read(reader) runs, so they are in place
        // while the record reads its body.
        record.header = header;
        record.errorHandler = errorHandler;
        // The stream position is taken before and after read; the difference is the number of
        // bytes the record consumed, narrowed to int.
        int firstOffset = (int) reader.stream.getPosition();
        record.read(reader);
        int lastOffset = (int) reader.stream.getPosition() - firstOffset;
        // The mismatch check only logs, and only when an error handler is set; the stream is not
        // moved to the header's end. Example: start 200 and end 260 give 60 consumed, so a
        // recordLength of 64 logs the warning and leaves the position at 260.
        if (lastOffset != record.header.recordLength && record.errorHandler != null) {
            WarningLogger.log(0x1000000, 10, "Read wrong number of bytes from OfficeArt record, ignored.",
                    record.errorHandler);
        }
        return record;
    }

    /**
     * Colors whose alpha is 239 are treated as encoded references and every other color is
     * returned unchanged. For an encoded color, red picks the base color from the shape, green
     * picks an adjustment, and blue is the adjustment's parameter. A red outside 240 to 243 keeps
     * the encoded color itself as the base, and a green outside 1 to 3 returns the base without
     * adjustment.
     */
    public static common.ArgbColor resolveFillColor(common.ArgbColor col, LineFeature shape) {
        if (col.getAlpha() != 239) {
            return col;
        }

        common.ArgbColor result = col;
        int ct = col.getRed();
        switch (ct) {
            case 240: result = shape.getFill().getFillColor(); break;
            case 241: {

                // Red 241 prefers the stroke color when the shape is stroked and both its stroke
                // and stroke color are non-null, and otherwise uses the fill color.
                common.ArgbColor opCol = shape.isStroked() && shape.getStroke() != null && shape.getStroke().getStrokeColor() != null
                        ? shape.getStroke().getStrokeColor()
                        : shape.getFill().getFillColor();
                result = opCol; break; }
            case 242: result = shape.getStroke().getStrokeColor(); break;
            case 243: result = shape.getShadowColor(); break;
            default: break;
        }

        int op = col.getGreen();
        switch (op) {
            case 1: {
                common.ArgbColor baseColor = result;
                // Green 1 darkens: the factor is (255 - blue) / 255 and brightness loses that
                // fraction of itself. Example: blue 255 gives factor 0 and leaves brightness
                // unchanged, blue 0 gives factor 1 and brightness 0, and blue 51 gives factor 0.8
                // so brightness 200 becomes 40. The value is capped at 255 and rounded before
                // converting back.
                double opVal = (255.0 - col.getBlue()) / 255.0;
                common.HsbColor hsl = new common.HsbColor(baseColor);
                double lum = hsl.brightness;
                lum -= lum * opVal;
                hsl.brightness = app.core.MathUtil.round(app.core.MathUtil.min(lum, 255.0));
                result = hsl.toArgb();
                break;
            }
            case 2: {
                common.ArgbColor baseColor = result;
                // Green 2 lightens: lightness moves toward 1 by the fraction (255 - blue) / 255 of
                // the remaining gap. Example: lightness 0.4 with blue 51 gives 0.4 + 0.8 * 0.6 =
                // 0.88; blue 255 leaves it unchanged and blue 0 gives 1.
                double alpha = (255.0 - col.getBlue()) / 255.0;
                common.HslColor hsl = new common.HslColor(baseColor);
                double sat = hsl.lightness;
                sat += alpha * (1.0 - sat);
                hsl.setLightness(sat);
                result = hsl.toColor();
                break;
            }
            case 3: {
                // Green 3 adds blue to each channel of the base and clamps to 0..255, with alpha
                // set to 255. Example: base red 200 with blue 100 gives 300, clamped to 255.
                int val = (int) app.core.MathUtil.clamp(col.getBlue() + result.getRed(), 0.0f, 255.0f);
                int green = (int) app.core.MathUtil.clamp(col.getBlue() + result.getGreen(), 0.0f, 255.0f);
                int blue = (int) app.core.MathUtil.clamp(col.getBlue() + result.getBlue(), 0.0f, 255.0f);
                result = new common.ArgbColor(255, val, green, blue);
                break;
            }
        }

        return result;
    }
}
