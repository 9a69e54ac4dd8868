/*
 * Writes shape features into a binary document stream. writeShape is the entry point: inline
 * shapes are wrapped, by type, in hyperlink, INCLUDEPICTURE, EMBED/CONTROL or SHAPE fields around
 * writeShapeContent. Floating shapes get drawing and text box entries instead. writeShapeContent
 * writes a placement header, then the shape records, then seeks back to rewrite the header with
 * the final length. writeTextBox pushes a part onto context.parts.stack that closeFrame pops, so
 * the two must pair. The static blankBuffer is shared by every writer as the empty run properties.
 */
package app.shape;

import app.core.BinaryOutput;
import app.core.BucketTable;
import app.core.CoreUtil;
import app.core.LinkUtil;
import app.core.Rounding;
import app.core.SeekableStream;
import app.core.StringUtil;
import app.core.Strings;
import app.util.BitUtil;
import app.util.ByteSink;

import java.util.ArrayList;

public final class ShapeWriter
{
   public WriterContext context;
   public StreamWriter writer;
   /**
    * Shared by all instances; callers that need changes copy it first, as writeShape does, rather
    * than editing it.
    */
   public static PropertyMap2 blankBuffer = new PropertyMap2();

   public ShapeWriter(WriterContext context)
   {
      this.context = context;
      writer = new StreamWriter(context.baseStream, null);
   }

   /**
    * Registers the feature under its shape id in the drawing table for the current part kind. It
    * then adds a DrawingCommand at the part's current offset and writes the drawing run.
    */
   public final void writeDrawing(Feature feature)
   {
      feature.hasDrawing();
      writer.select(ShapeUtil.drawingIndex(context.parts.getKind()))
         .add(feature.getShapeId(), feature, true);
      DrawingCommand cmd = new DrawingCommand(feature);
      WriterContext wc = context;
      ((DrawingWriter)wc.getWriters(wc.parts.getKind()).drawingWriter)
         .add(wc.parts.getOffset(),cmd);
      context.writeRun(SectionKind.DRAWING, feature.runProperties, WriterContext.CHAR_FLAGS);
   }

   public final void writeShapeContent(Feature feature)
   {
      feature.isInline();
      BinaryOutput bo = context.output;
      SeekableStream wt = bo.getStream();
      // The start position is kept so the FieldPlacement written below can be rewritten at the
      // end, once its length is known.
      int start = (int)wt.getPosition();

      ModeFlags flags = new ModeFlags();
      flags.enabled = true;
      flags.position = start;
      // Custom drawings use the empty shared properties instead of the feature's own run
      // properties.
      PropertyMap2 blankBuffer2 = feature.isCustomDrawing() ? blankBuffer : feature.runProperties;
      context.writeRun(StyleKind.SHAPE, blankBuffer2, flags);

      FieldPlacement dbo = new FieldPlacement();

      int containerType;
      boolean compatible = feature.isCompatible();
      // typeCode is 100 in every case except a type-75 image whose data is link-only, which gets
      // 102. containerType depends on compatibility, simplicity and shape type.
      if (compatible)
      {
         dbo.typeCode = 100;
         if (feature.getShapeType() == 75)
            containerType = 12;
         else containerType = 14;
      }
      else if (feature.isSimpleShape())
      {
         dbo.typeCode = 100;
         containerType = 6;
      }
      else
      {
         switch (feature.getShapeType())
         {
            case -2:
            {
               dbo.typeCode = 100;
               containerType = 10;
               break;
            }

            case 75:
            {
               boolean isPicture = ((LineFeature)feature).getImageData().isLinkOnly();
               dbo.typeCode = isPicture ? 102 : 100;
               containerType = 8;
               break;
            }

            case 201:
            {
               dbo.typeCode = 100;
               containerType = 10;
               break;
            }

            default:
            {
               dbo.typeCode = 100;
               containerType = 2;
               break;
            }
         }
      }
      dbo.containerType = containerType;
      // Drawing features convert their size with ByteSink.toUnits; others simply truncate to int.
      if (feature.hasDrawing())
      {
         dbo.width = ByteSink.toUnits(feature.getWidth());
         dbo.height = ByteSink.toUnits(feature.getHeight());
      }
      else
      {
         dbo.width = (int)feature.getWidth();
         dbo.height = (int)feature.getHeight();
      }

      PropertyMap ppr = feature.properties;
      dbo.marginLeft = (MarginValue)ppr.get(4106);
      dbo.marginRight = (MarginValue)ppr.get(4107);
      dbo.marginTop = (MarginValue)ppr.get(4108);
      dbo.marginBottom = (MarginValue)ppr.get(4109);
      long frameSize = FieldPlacement.addExtent(feature.getFrameSize(), feature.getExtraSize());
      // Scale is the frame size, including the extra size, per unit of shape size, in thousandths.
      // A frame width of 150 over a width of 100 gives 1500.
      dbo.scaleX = (int)Rounding.round(Float.intBitsToFloat((int)frameSize) / feature.getWidth() * 1000.0);
      dbo.scaleY = (int)Rounding.round(CoreUtil.unpackY(frameSize) / feature.getHeight() * 1000.0);
      // This first write reserves the header's space; it is written again with the real length at
      // the end.
      dbo.write(bo);

      boolean strokeNeedsEffExtent = feature.hasEffectExtent();
      if (strokeNeedsEffExtent)
      {
         LineFeature lf = (LineFeature)feature;
         if (lf.getImageData().isLinkOnly())
         {
            ImageMeasure.measure(lf.getImageData().getSource(), Integer.MAX_VALUE, bo, false, false);
         }
      }

      ShapeStream stream = new ShapeStream(bo,(OutputBuffer)context.state.buffer);

      feature.isInline();
      if (feature.isCustomDrawing())
      {
         // Custom drawings emit a fixed four-record set: a marker with the shape id, two option
         // categories and a flag record.
         ArrayList<OfficeArtRecord> recList = new ArrayList<OfficeArtRecord>();
         ShapeMarker sm = new ShapeMarker();
         sm.shapeId = feature.getShapeId();
         sm.header.instance = 75;
         sm.flags = BitUtil.setFlag(sm.flags,0x800,true);
         sm.flags = BitUtil.setFlag(sm.flags, 0x200, true);
         recList.add(sm);
         recList.size();

         ShapeCategory sc = new ShapeCategory(false);
         sc.options.set(127,20971840);
         recList.add(sc);
         recList.size();

         ShapeCategory sd = new ShapeCategory(true);
         sd.options.set(1343, 65537);
         recList.add(sd);
         recList.size();

         ShapeFlag wf = new ShapeFlag(2);
         wf.flags = Integer.MIN_VALUE;
         recList.add(wf);
         recList.size();

         // container header; its length is patched once the records are written
         int st = (int)stream.getStream().getPosition();
         stream.writeInt(-268173297);
         stream.writeInt(0);
         // The recorded length counts only the bytes after the two header ints. The placeholder 0
         // is overwritten after the records are written, and the stream is returned to the end.
         int len2pos = (int)stream.getStream().getPosition();
         stream.getStream().getPosition();

         for(OfficeArtRecord r : recList)
            r.write(stream);

         stream.getStream().getPosition();
         int end = (int)stream.getStream().getPosition();

         stream.getStream().seek(st,0); 
         stream.writeInt(-268173297);
         stream.writeInt(end - len2pos);
         stream.getStream().seek(end, 0);
      }
      else
      {
         ShapeCollector sc = new ShapeCollector();
         ShapeContext sctx = new ShapeContext(feature.getDocument(), sc, null,
                  new BucketTable(), null);
         ShapeCompiler ctx = new ShapeCompiler(sctx);
         OfficeArtRecord osr = ctx.compile(feature,3);
         // Each collected entry is stamped with the position where the compiled record starts,
         // then written after it.
         int zo = (int)stream.getStream().getPosition();
         osr.write(stream);
         for(ShapeEntry se : sc.entries)
         {
            se.offset = zo;
            se.write(stream);
         }
      }

      // Patches dbo.length with the byte count from start to the current end, rewrites the header
      // in place, then restores the position.
      int end = (int)wt.getPosition();
      dbo.length = end - start;
      wt.setPosition(start);
      dbo.write(bo);
      wt.setPosition(end);
   }

   public final void writeTextBox(Feature feature)
   {
      // Pushes the text box part and leaves it on the stack; closeFrame pops it. The end entry
      // records the start entry's index leaf.
      int partIndex = ShapeUtil.textBoxIndex(context.parts.getKind());
      context.parts.stack.push(context.parts.get(partIndex));
      FieldStart fsro = new FieldStart();
      fsro.type = 1;
      fsro.index = -1;
      fsro.shapeId = feature.getShapeId();
      int leaf = ((DrawingWriterB)context.getWriters(context.parts.getKind()).textBoxWriter)
                           .add(context.parts.getOffset(),fsro);
      FieldEnd fendo = new FieldEnd();
      fendo.start = leaf;
      ((DrawingWriterC)context.getWriters(context.parts.getKind()).textBoxEndWriter)
         .add(context.parts.getOffset(),fendo);

      if (leaf > 32767)
      {
         context.warn(16777216,
                  "Too many textboxes, document can have problem while opened in MS Word.");
      }
      // The upper 16 bits carry the text box number plus one and the low bits count shapes in the
      // chain. Leaf 0 gives 65536, then 65537 for the next linked shape.
      int linkId = (leaf + 1) << 16;
      // A feature with its own text box stores the id on its OLE object, and the chain is not
      // walked.
      if (feature.hasTextBox())
      {
         ((LineFeature)feature).getOleObject().setProperty(267, linkId);
         return;
      }
      // number every shape of the linked text box chain
      while (feature != null)
      {
         feature.properties.set(128, linkId++);
         int nextId = feature.getNextTextBoxId();
         if (nextId != 0)
            feature = context.state.shapes.find(nextId);
         else
            feature = null;
      }
   }

   public final void writeFieldCode(LineFeature lineFeature)
   {
      lineFeature.isInline();
      lineFeature.hasTextBox();
      int opCode;
      String fieldCode;
      // Only types -2 and 201 are accepted. A linked -2 uses a link field (56), an embedded -2
      // uses EMBED (58) and requires a ProgID, and 201 uses CONTROL (87).
      switch(lineFeature.getShapeType())
      {
         case -2:
            if (lineFeature.getOleObject().isLinked())
            {
               opCode = 56;
               fieldCode = LinkFieldBuilder.build(lineFeature.getOleObject());
            }
            else
            {
               opCode = 58;
               String objectClass = lineFeature.getOleObject().getProgId();
               if (objectClass == null) throw new NullPointerException("value");

               fieldCode = Strings.format(" EMBED {0} ",objectClass);
            }
            break;
         case 201:
         {
            opCode = 87;
            String filter = lineFeature.getOleObject().getProgId();
            fieldCode = Strings.format(" CONTROL {0} \\s ", filter);
            break;
         }
         default:
            throw new IllegalStateException("Unexpected shape type.");
      }
      context.startField(opCode, blankBuffer); //open field
      context.writeRun(fieldCode,blankBuffer, WriterContext.TEXT_FLAGS); //field code
      DisplayInfo osrc = lineFeature.getOleObject().getDisplay();        
      // With no display info the field result is written with 0.
      int sprm = osrc != null ?
         lineFeature.getOleObject().getDisplay().value : 0; 
      context.writeFieldResult(blankBuffer, sprm); //display
      writeShapeContent(lineFeature);
      context.endField(opCode,blankBuffer); //close field
   }

   public final void closeFrame(LineFeature feature)
   {
      // Writes the anchor and pops the part pushed by writeTextBox.
      Anchor anchorInfo = new Anchor(feature.getDocument());
      anchorInfo.writeTo(context);
      context.parts.stack.pop();
   }

   public final void writeShape(Feature feature)
   {
      if (feature.isInline())
      {
         feature.isInline();
         int shapeType = feature.getShapeType();
         switch (shapeType)
         {
            case -2:
            case 75:
            {
               LineFeature lineFeature = (LineFeature)feature;
               lineFeature.isInline();
               // The hyperlink field (88) opened here wraps everything below for this feature and
               // is closed after the picture or field code is written.
               if (!lineFeature.isFrameOpen())
                  lineFeature.openFrame();
               if (StringUtil.isNotEmpty(lineFeature.getHyperlink()))
               {
                  int opCode = 88;
                  context.startField(opCode, blankBuffer); //open field
                  HyperlinkField fieldCode = new HyperlinkField(
                     LinkUtil.getAddress(lineFeature.getHyperlink()),
                     LinkUtil.getSubAddress(lineFeature.getHyperlink()), lineFeature.getTarget(),
                     lineFeature.getScreenTip(),"",false);
                  context.writeRun(fieldCode.toFieldCode(), blankBuffer, WriterContext.TEXT_FLAGS); //field code
                  context.separateField(blankBuffer);     
               }
               if (lineFeature.getShapeType() == 75)
               {
                  lineFeature.isInline();
                  lineFeature.isFrameOpen();
                  if (lineFeature.getImageData().hasSourceLink())
                  {
                     lineFeature.isInline();
                     lineFeature.isFrameOpen();
                     lineFeature.getImageData().hasSourceLink();
                     // When fields are suppressed, the INCLUDEPICTURE wrapper is skipped but the
                     // shape content is still written. The "\d" switch is appended only for
                     // link-only images.
                     if (!context.suppressFields)
                     {
                        context.startField(67, blankBuffer); //open field
                        String fname = Strings.format(" INCLUDEPICTURE {0} \\* MERGEFORMAT ",
                           FieldText.quote(lineFeature.getImageData().getSource()));
                        if (lineFeature.getImageData().isLinkOnly())
                           fname = Strings.concat(fname, "\\d ");
                        context.writeRun(fname, blankBuffer, WriterContext.TEXT_FLAGS); //field code
                        context.separateField(blankBuffer);     
                     }
                     writeShapeContent(feature);
                     if (!context.suppressFields)
                        context.endField(67, blankBuffer);
                  }
                  else
                     writeShapeContent(feature);
               }
               else
               {
                  writeFieldCode(lineFeature);
               }
               if (StringUtil.isNotEmpty(lineFeature.getHyperlink()))
                  context.endField(88, blankBuffer);
               break;
            }
            case 201:
            {
               writeFieldCode((LineFeature)feature);
               break;
            }
            default:
               if (feature.isCustomDrawing())
               {
                  // Fallback: Wrap in Drawing Field Code
                  feature.isInline();
                  feature.isFrameOpen();
                  int fldCode = 95;
                  PropertyMap2 buff = blankBuffer;
                  // Run attributes are copied, for groups 14 and 12, into a copy of blankBuffer so
                  // the shared instance stays unchanged.
                  if (feature.runProperties.hasAttributes())
                  {
                     buff = (PropertyMap2)blankBuffer.copy();
                     feature.runProperties.copyTo(buff, 14);
                     feature.runProperties.copyTo(buff, 12);
                  }
                  context.startField(fldCode, buff); //open field
                  String fcode = " SHAPE  \\* MERGEFORMAT ";
                  context.writeRun(fcode, buff, WriterContext.TEXT_FLAGS); //field code
                  context.separateField(buff); //end header, display field
                  // Inside the SHAPE field, the drawing entry and then the shape content are
                  // written as the field result.
                  writeDrawing(feature);
                  writeShapeContent(feature);
                  context.endField(fldCode, buff); //close field
               }
               else
                  writeShapeContent(feature);
               break;
         }
         return;
      }
      feature.isInline();
      if (feature.hasDrawing())
         writeDrawing(feature);
      // The text-box path reaches writeFieldCode, which accepts only types -2 and 201. The text
      // leaf is zeroed while the field is written and restored afterwards, and the anchor is
      // popped before closeFrame pops the part.
      if (feature.hasTextBox())
      {
         LineFeature lineFeature = (LineFeature)feature;
         writeTextBox(lineFeature);
         Anchor anchor = new Anchor(feature.getDocument());
         context.pushAnchor(anchor);
         int textLeaf = lineFeature.getTextLeaf();
         lineFeature.setTextLeaf(0);
         writeFieldCode(lineFeature);
         lineFeature.setTextLeaf(textLeaf);
         context.popAnchor(anchor);
         closeFrame(lineFeature);
      }
   }
}
