/*
 * Writes rendered pages either into an XPS package (mode 0, built from PageOptions and a
 * ZipTarget) or into the streams of an image page source (mode 1). A renderer is expected to call
 * beginPage, then the add and clip calls that go to the current PageWriter, then endPage for each
 * page, and finally writeDocument. In mode 0, writeDocument builds the remaining package parts and
 * saves the package: the document sequence, print tickets, core properties, the outline structure,
 * fonts and images. In mode 1 it closes the resource writer and copies page fonts and images into
 * their entries. The per-mode state sits in `state` as a DocumentState or an ImageWriterState, so
 * each rendering method switches on `mode` before casting it.
 */
package app.core;

import app.util.ByteSink;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class XpsDocumentWriter extends StyleFlags implements RenderTarget {
    /**
     * Set to 0 by the package constructor and 1 by the image constructor; every switch sends any
     * value other than 0 to the image branch.
     */
    public final int mode;

    /**
     * Mode 0 stores the ContentBuffer here, but currentTarget ignores it in that mode; mode 1
     * stores the page's current target, which currentTarget turns into NullTarget.INSTANCE on
     * first use if it is null.
     */
    public Object context;
    public Object state;
    public GraphicsState drawer;
    /**
     * Both constructors attach this stack, and addImage passes its current() value when preparing
     * each image.
     */
    public TransformStack clipState = new TransformStack(0);

    /**
     * Wraps a fresh ContentBuffer and the zip target in a DocumentState and stores docSettings on
     * its context, where writeDocument later reads the title, author and other fields for core
     * properties.
     */
    public XpsDocumentWriter(PageOptions docSettings, ZipTarget output) {
        ContentBuffer stream = new ContentBuffer();
        Object writerState = new DocumentState(stream, output);

        ((DocumentState)writerState).context.properties = docSettings;

        this.mode = 0;
        this.context = stream;
        this.state = writerState;
        this.drawer = new GraphicsState(output.options, this);
        this.attach(this.clipState);
    }
    /**
     * Image mode keeps the page's current target as context and builds its state from the image
     * data and the page.
     */
    public XpsDocumentWriter(ByteSource imageData, PageSource page) {
        this.mode = 1;
        this.context = page.currentTarget();
        this.state = new ImageWriterState(imageData, page);
        this.drawer = new GraphicsState(page.options, this);
        this.attach(this.clipState);
    }

    /**
     * Final step, run once after the last endPage; mode 0 builds and saves the whole package, and
     * the other mode flushes page resources.
     */
    public final void writeDocument() throws IOException {
        switch (this.mode) {
            case 0:
                DocumentState documentState = ((DocumentState)this.state);

                // The restricted-font relationships below are attached to the fixed document part
                // found under this fixed name.
                PartEntry docPart = (PartEntry) SharedPackage.get(((SortedStringMap) documentState.xpsPackage.parts.map), "/Documents/1/FixedDocument.fdoc");

                // Only fonts whose info has the restricted flag set get a restricted-font
                // relationship, and they get it before the document writer is closed.
                for (Iterator<Map.Entry<String, FontEntry>> fontIterator = (documentState.context.fonts.iterator()); fontIterator.hasNext();) {
                    Map.Entry<String, FontEntry> fontPair = fontIterator.next();
                    if (fontPair.getValue().info.restricted) {
                        docPart.relationships.add(documentState.context.relationshipTypes.restrictedFont(), fontPair.getKey(), false);
                    }
                }

                // This writer received every PageContent element in beginPage and endPage, so all
                // pages must have ended before this close.
                documentState.writer.close();

                // The sequence part references the single fixed document and becomes the package
                // start part through the relationship added below.
                PartEntry xpsPart = new PartEntry("/FixedDocumentSequence.fdseq", "application/vnd.ms-package.xps-fixeddocumentsequence+xml");
                ((SortedStringMap) documentState.xpsPackage.parts.map).put(xpsPart.name, xpsPart);

                XmlWriter builder = new XmlWriter(xpsPart.stream, false);
                ((XmlSink) builder.output).setStandalone("\"yes\"");

                builder.startElement("FixedDocumentSequence");
                builder.writeAttribute("", documentState.context.namespaces.documentSequence());
                builder.startElement("DocumentReference");
                builder.writeAttribute("Source", "Documents/1/FixedDocument.fdoc");
                builder.endElement(false);
                builder.close();

                // Makes the sequence part the package's start part.
                documentState.xpsPackage.relationships.add(documentState.context.relationshipTypes.startPart(), "/FixedDocumentSequence.fdseq", false);

                // The job-level print ticket uses the paper size that beginPage recorded for page
                // 1.
                PartEntry settingsPart = new PartEntry("/Metadata/Job_PT.xml", "application/vnd.ms-printing.printticket+xml");
                ((SortedStringMap) documentState.xpsPackage.parts.map).put(settingsPart.name, settingsPart);

                XmlWriter settingsBuilder = new XmlWriter(settingsPart.stream, true);

                PackageWriter.writePrintTicket(settingsBuilder, documentState.firstPaperSize, false);

                // The job ticket hangs off the sequence part, while each page ticket hangs off its
                // own page part.
                xpsPart.relationships.add(documentState.context.relationshipTypes.printTicket(), settingsPart.name, false);

                // Only the built-in fields below are passed on; the last three arguments are sent
                // as empty strings.
                documentState.context.warn(0, "Only built-in document properties will be output to XPS. All custom document properties will be lost");

                PartEntry propertiesPart = new PartEntry("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml");
                ((SortedStringMap) documentState.xpsPackage.parts.map).put(propertiesPart.name, propertiesPart);

                XmlWriter propertiesBuilder = new XmlWriter(propertiesPart.stream, false);

                PageOptions docSettings = documentState.context.properties;

                KeyCodec.writeCoreProperties(propertiesBuilder, docSettings.title, docSettings.subject, docSettings.author, docSettings.keywords, docSettings.comments, docSettings.category, docSettings.contentStatus, docSettings.lastSavedBy, docSettings.revisionNumber, docSettings.version, docSettings.createdTime, "", "", "");

                documentState.xpsPackage.relationships.add(documentState.context.relationshipTypes.coreProperties(), "/docProps/core.xml", false);

                // The structure part and its relationship exist only when the outline root has at
                // least one child; an empty outline tree writes neither.
                if (documentState.outlines.root.children.size() != 0) {
                    PartEntry structurePart = new PartEntry("/Documents/1/Structure/DocStructure.struct", "application/vnd.ms-package.xps-documentstructure+xml");
                    ((SortedStringMap) documentState.xpsPackage.parts.map).put(structurePart.name, structurePart);

                    XmlWriter structureBuilder = new XmlWriter(structurePart.stream, false);
                    ((XmlSink) structureBuilder.output).setStandalone("\"yes\"");

                    structureBuilder.startElement("DocumentStructure");
                    structureBuilder.writeAttribute("", documentState.context.namespaces.documentStructure());
                    structureBuilder.startElement("DocumentStructure.Outline");
                    structureBuilder.startElement("DocumentOutline");
                    structureBuilder.writeAttribute("xml:lang", "");

                    // Each top-level outline entry is handed to writeOutline, which writes it into
                    // the open DocumentOutline element.
                    for (Iterator<OutlineEntry> outlineIterator = documentState.outlines.root.children.iterator(); outlineIterator.hasNext();) {
                        documentState.writeOutline(structureBuilder, outlineIterator.next());
                    }

                    // These two calls end the inner outline elements, and close finishes the
                    // writer.
                    structureBuilder.endElement(false);
                    structureBuilder.endElement(false);
                    structureBuilder.close();

                    ((PartEntry) SharedPackage.get(((SortedStringMap) documentState.xpsPackage.parts.map), "/Documents/1/FixedDocument.fdoc")).relationships.add(documentState.context.relationshipTypes.documentStructure(), "/Documents/1/Structure/DocStructure.struct", false);
                }

                // Each font is serialized in memory, the first 32 bytes are XORed with a key
                // derived from its part name, and the bytes are stored as a part under that name.
                for (Iterator<Map.Entry<String, FontEntry>> fontIterator = documentState.context.fonts.iterator(); fontIterator.hasNext();) {
                    Map.Entry<String, FontEntry> fontPair = fontIterator.next();
                    FontEntry fontBuilder = fontPair.getValue();
                    Partner partBuilder = documentState.context.xpsPackage.parts;
                    String fileName = fontPair.getKey();

                    MemoryBuffer stream = new MemoryBuffer(0);
                    byte[] fontGuid;
                    try {
                        fontBuilder.writeTo(stream);
                        // The bytes are read out inside the try so the buffer can be disposed in
                        // finally, even when writeTo throws.
                        fontGuid = ByteSink.readAllBytes(stream);
                    }
                    finally {
                        stream.dispose();
                    }
                    // The key comes from hashing the part-name key; the three reversals then flip
                    // the byte order of the first 4, the next 2 and the next 2 bytes in place.
                    String urlStr = PartNames.keyOf(fileName);

                    byte[] key = new Hasher(urlStr).toByteArray();

                    Mixer.reverse(key, 0, 4);
                    Mixer.reverse(key, 4, 2);
                    Mixer.reverse(key, 6, 2);

                    // Byte ind is XORed with key[len - 1 - ind % len]; with a 16-byte key, byte 0
                    // uses key[15], byte 15 uses key[0] and byte 16 uses key[15] again. Font data
                    // shorter than 32 bytes throws ArrayIndexOutOfBoundsException here.
                    for (int ind = 0; ind < 32; ind++) {
                        int a = key.length - (ind % key.length) - 1;
                        fontGuid[ind] ^= key[a];
                    }

                    PartEntry p = new PartEntry(fileName, "application/vnd.ms-package.obfuscated-opentype");
                    p.stream.write(fontGuid, 0, fontGuid.length);
                    ((SortedStringMap) partBuilder.map).put(p.name, p);
                }

                // The content type comes from the detected format: 5 maps to JPEG, 6 to PNG and 8
                // to TIFF. Any other code throws IllegalStateException before the package is
                // saved.
                for (int i = 0; i < documentState.context.images.count(); i++) {
                    ImageEntry imageBuilder = (ImageEntry) documentState.context.images.get(i);

                    String contentType;
                    switch (ImageTypes.detect(imageBuilder.data)) {
                        case 5:
                            contentType = "image/jpeg";
                            break;
                        case 6:
                            contentType = "image/png";
                            break;
                        case 8:
                            contentType = "image/tiff";
                            break;
                        default:
                            throw new IllegalStateException("Unexpected image type.");
                    }

                    PartEntry p = new PartEntry(imageBuilder.path, contentType);
                    p.stream.write(imageBuilder.data, 0, imageBuilder.data.length);
                    ((SortedStringMap) documentState.context.xpsPackage.parts.map).put(p.name, p);
                }

                // Save and finish run only after every part has been put into the parts map.
                PackageWriter.save(documentState.xpsPackage, false);
                PackageFinisher.finish(documentState.xpsPackage, false);
                break;

            default:
                // Image mode closes the shared resource writer first, then copies each page font
                // and image into the entry whose key matches its name or path.
                ImageWriterState imageWriterState = ((ImageWriterState)this.state);
                ((ResourceWriter) imageWriterState.writer).close();
                PageState pageState = (PageState) imageWriterState.pageState;

                // When there are no fonts and no images, no entry is opened.
                if (pageState.fonts.count > 0 || pageState.images.count() > 0) {
                    for (Iterator<Map.Entry<String, FontEntry>> fontIterator = (pageState.fonts.iterator()); fontIterator.hasNext();) {
                        Map.Entry<String, FontEntry> fontPair = fontIterator.next();
                        FontEntry fontEntry = fontPair.getValue();
                        EntryInfo p = pageState.entries.getEntry(fontPair.getKey());
                        OutputStream stream = pageState.openStream(p);
                        MemoryBuffer buffer = new MemoryBuffer(0);

                        // Entries marked leaveOpen get their data but their stream is left open;
                        // other streams are closed after the copy, and also on failure before the
                        // exception is rethrown.
                        if (p.leaveOpen) {
                            fontEntry.writeTo(buffer);
                            // Rewinds the buffer so the copy starts at the first byte written by
                            // writeTo.
                            buffer.seek(0L);
                            KeyCodec.copy(buffer, stream);
                        }
                        else {
                            try {
                                fontEntry.writeTo(buffer);
                                buffer.seek(0L);
                                KeyCodec.copy(buffer, stream);
                            }
                            catch (Throwable e) {
                                if (stream != null) {
                                    stream.close();
                                }
                                throw e;
                            }
                            stream.close();
                        }
                    }

                    // Images follow the same open, write and close rule as fonts, but their raw
                    // bytes go straight to the stream without a buffer.
                    for (int i = 0; i < pageState.images.count(); i++) {
                        ImageEntry imageEntry = (ImageEntry) pageState.images.get(i);
                        EntryInfo p = pageState.entries.getEntry(imageEntry.path);
                        OutputStream stream = pageState.openStream(p);

                        if (p.leaveOpen) {
                            stream.write(imageEntry.data, 0, imageEntry.data.length);
                        }
                        else {
                            try {
                                stream.write(imageEntry.data, 0, imageEntry.data.length);
                            }
                            catch (Throwable e) {
                                if (stream != null) {
                                    stream.close();
                                }
                                throw e;
                            }
                            stream.close();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Both modes give the node the same visitor from getVisitor.
     */
    public final void writeVisualTo(RootNode input) {
        switch (this.mode) {
            case 0:
                input.accept(this.getVisitor());
                break;
            default:
                input.accept(this.getVisitor());
                break;
        }
    }
    /**
     * Mode 0 asks the context's target provider and falls back to NullTarget.INSTANCE when the
     * provider or its target is null; other modes return the stored context and replace a null
     * there with NullTarget.INSTANCE.
     */
    @Override
    public final Target currentTarget() {
        switch (this.mode) {
            default:
                if (this.context == null) {
                    this.context = NullTarget.INSTANCE;
                }
                return (Target)this.context;
            case 0:
                return ((DocumentState)this.state).context.targetProvider != null && ((DocumentState)this.state).context.targetProvider.currentTarget() != null ? ((DocumentState)this.state).context.targetProvider.currentTarget() : NullTarget.INSTANCE;
        }
    }
    @Override
    public final void beginPage(PageStart rect) {
        switch (this.mode) {
            // Adds a PageContent element pointing at Pages/N.fpage and creates the matching
            // /Documents/1/Pages/N.fpage part. That part becomes the context's current page, and a
            // new PageWriter is opened on its stream.
            case 0: {
                DocumentState documentState = ((DocumentState)this.state);

                float height = rect.getHeight();
                float width = rect.getWidth();

                documentState.writer.startElement("PageContent");
                documentState.writer.writeAttribute("Source", StringFormat.format("Pages/{0}.fpage", documentState.pageNumber));

                PackageContext packageContext = documentState.context;
                int pageNumber = documentState.pageNumber;

                PartEntry p = new PartEntry(StringFormat.format("/Documents/1/Pages/{0}.fpage", pageNumber), "application/vnd.ms-package.xps-fixedpage+xml");
                ((SortedStringMap) packageContext.xpsPackage.parts.map).put(p.name, p);

                packageContext.currentPage = p;

                documentState.pageWriter = new PageWriter(documentState.context, new ResourceWriter(documentState.context.currentPage.stream));
                ((PageWriter)documentState.pageWriter).beginPage(documentState.pageNumber, height, width);

                long printingOptions = rect.paperSize;

                // Only page 1 records its paper size, which writeDocument later uses for the job
                // print ticket.
                if (documentState.pageNumber == 1) {
                    documentState.firstPaperSize = printingOptions;
                }

                // The ticket key joins the two floats packed in paperSize. For example, if pages 1
                // and 2 share a size, both point to Page1_PT.xml, and page 3 with a new size gets
                // Page3_PT.xml.
                String toolbarKey = StringFormat.format("{0}{1}", Float.intBitsToFloat((int)printingOptions), Lists.unpackY(printingOptions));

                String partPath = SharedPackage.getOrNull(documentState.printTickets, toolbarKey);

                // A ticket part is created only the first time a size key is seen, and it is named
                // after the page that introduced it.
                if (partPath == null) {
                    partPath = StringFormat.format("/Documents/1/Metadata/Page{0}_PT.xml", documentState.pageNumber);
                    documentState.printTickets.put(toolbarKey, partPath);

                    PartEntry settingsPart = new PartEntry(partPath, "application/vnd.ms-printing.printticket+xml");

                    ((SortedStringMap) documentState.xpsPackage.parts.map).put(settingsPart.name, settingsPart);

                    XmlWriter settingsBuilder = new XmlWriter(settingsPart.stream, true);
                    PackageWriter.writePrintTicket(settingsBuilder, printingOptions, true);
                }

                PartEntry p2 = documentState.context.currentPage;

                // Every page gets a print ticket relationship, whether its ticket part is new or
                // reused.
                p2.relationships.add(documentState.context.relationshipTypes.printTicket(), partPath, false);
                break;
            }
            // Opens a PageContent element on the shared resource writer and builds a PageWriter
            // over the same writer, so the page markup nests inside that element.
            default: {
                ImageWriterState imageWriterState = ((ImageWriterState)this.state);

                float height = rect.getHeight();
                float width = rect.getWidth();

                ((ResourceWriter) imageWriterState.writer).startElement("PageContent");
                PageWriter pageWriter = new PageWriter((PageState)imageWriterState.pageState, (ResourceWriter)imageWriterState.writer);
                imageWriterState.pageWriter = pageWriter;
                pageWriter.beginPage(imageWriterState.pageIndex, height, width);
                break;
            }
        }
    }
    /**
     * In mode 0, the link targets collected for this page are written into PageContent.LinkTargets
     * before PageContent ends. The page writer then ends, and pageNumber advances, which names the
     * next page part.
     */
    @Override
    public final void endPage(PageStart rect) {
        switch (this.mode) {
            case 0:
                DocumentState documentState = ((DocumentState)this.state);

                ArrayList<String> linkTargets = documentState.linkTargets;
                if (linkTargets != null && linkTargets.size() > 0) {
                    documentState.writer.startElement("PageContent.LinkTargets");

                    for (Iterator<String> linkIterator = (linkTargets.iterator()); linkIterator.hasNext();) {
                        String linkTarget = linkIterator.next();
                        documentState.writer.startElement("LinkTarget");
                        documentState.writer.writeAttribute("Name", linkTarget);
                        documentState.writer.endElement(false);
                    }

                    // Clearing the list keeps this page's targets out of the next page's list.
                    linkTargets.clear();
                    documentState.writer.endElement(false);
                }

                documentState.writer.endElement(false);
                documentState.pageWriter.endPage();

                documentState.pageNumber += 1;
                break;
            // The page writer must end before PageContent ends, because both write to the same
            // writer.
            default:
                ImageWriterState imageWriterState = ((ImageWriterState)this.state);
                ((PageWriter)imageWriterState.pageWriter).endPage();
                ((ResourceWriter) imageWriterState.writer).endElement(false);
                imageWriterState.pageIndex += 1;
                break;
        }
    }
    /**
     * The image is prepared with the visitor, the drawer and the top clip transform; a null result
     * means nothing is drawn.
     */
    @Override
    public final void addImage(ImageNode image) {
        switch (this.mode) {
            case 0: {
                ImageNode result = image.prepare(this.getVisitor(), this.drawer, this.clipState.current());
                if (result != null) {
                    ((DocumentState)this.state).pageWriter.drawImage(result);
                }
                break;
            }
            default: {
                ImageNode result = image.prepare(this.getVisitor(), this.drawer, this.clipState.current());
                if (result != null) {
                    ((PageWriter)((ImageWriterState)this.state).pageWriter).drawImage(result);
                }
                break;
            }
        }
    }
    /**
     * In mode 0, the glyph run's name and destination are registered as a link target, and a
     * TargetEntry at its location is added to the outline tree under the returned name.
     */
    @Override
    public final void addGlyphs(GlyphRun glyphs) {
        switch (this.mode) {
            case 0:
                DocumentState documentState = ((DocumentState)this.state);
                String fontKey = documentState.registerLinkTarget(glyphs.name, glyphs.destination);
                TargetEntry outline = new TargetEntry(glyphs.location);
                outline.targetName = fontKey;
                documentState.outlines.addLinkTarget(glyphs, outline);
                break;
            default:
                ImageWriterState imageWriterState = ((ImageWriterState)this.state);
                // Image mode adds each link name only once; names already in linkNames are
                // skipped.
                if (!((ArrayList)imageWriterState.linkNames).contains(glyphs.name)) {
                    ((PageWriter)imageWriterState.pageWriter).addLinkTarget(((PageState)imageWriterState.pageState).getResource(glyphs.name), glyphs.destination);
                    Lists.add(((ArrayList<String>)imageWriterState.linkNames), glyphs.name);
                }
                break;
        }
    }
    /**
     * Starts a group element on the page writer; popClip ends the element, so the two calls must
     * balance.
     */
    @Override
    public final void addPath(GroupNode geometry) {
        switch (this.mode) {
            case 0:
                ((DocumentState)this.state).pageWriter.beginGroup(geometry);
                break;
            default:
                ((PageWriter)((ImageWriterState)this.state).pageWriter).beginGroup(geometry);
                break;
        }
    }
    /**
     * Only mode 0 records outlines; the other mode ignores them.
     */
    @Override
    public void addOutline(OutlineNode group) {
        switch (this.mode) {
            case 0:
                DocumentState documentState = ((DocumentState)this.state);
                TargetEntry outline = new TargetEntry(group.location);

                // Names are outline_0, outline_1 and so on, and the counter advances only when the
                // outline tree accepts the entry.
                if (documentState.outlines.addOutline(group, outline)) {
                    outline.targetName = documentState.registerLinkTarget(StringFormat.format("outline_{0}", documentState.outlineCounter++), group.destination);
                }

                break;
            default:
                break;
        }
    }
    @Override
    public final void addBrush(ShapeNode geometry) {
        switch (this.mode) {
            case 0:
                ((DocumentState)this.state).pageWriter.drawShape(geometry);
                break;
            default:
                ((PageWriter)((ImageWriterState)this.state).pageWriter).drawShape(geometry);
                break;
        }
    }
    /**
     * Text nodes marked hidden are skipped in both modes.
     */
    @Override
    public final void addRect(TextNode rectGroup) {
        switch (this.mode) {
            case 0:
                if (!rectGroup.hidden) {
                    ((DocumentState)this.state).pageWriter.drawText(rectGroup);
                }
                break;
            default:
                if (!rectGroup.hidden) {
                    ((PageWriter)((ImageWriterState)this.state).pageWriter).drawText(rectGroup);
                }
                break;
        }
    }
    /**
     * Ends the element most recently opened on the page writer's writer, such as the group opened
     * by addPath.
     */
    @Override
    public final void popClip(GroupNode geometry) {
        switch (this.mode) {
            case 0:
                ((ResourceWriter) ((DocumentState)this.state).pageWriter.writer).endElement(false);
                break;
            default:
                ((ResourceWriter) ((PageWriter) ((ImageWriterState)this.state).pageWriter).writer).endElement(false);
                break;
        }
    }
}
