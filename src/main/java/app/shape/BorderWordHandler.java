/*
 * Applies RTF border control words to every border in reader.activeBorders. processBorderWord
 * takes style words: \brdrnone, or any name BorderStyleNames can look up. processBorderParam takes
 * the six parameterised words listed in borderControlWords. Both return false when no border is
 * active or the word isn't theirs, so the word stays unconsumed for other handlers.
 */
package app.shape;

import app.core.AndroidMatrix;
import app.core.TagIndex;
import java.util.ArrayList;
import java.util.Iterator;

public final class BorderWordHandler extends ControlWordHandler {
   /**
    * A word's position in this list is its switch case in processBorderParam, so reordering the
    * names changes which action each word triggers.
    */
   public static final TagIndex borderControlWords = new TagIndex("\\brdrw", "\\brdrcf", "\\brsp", "\\brdrframe", "\\brdrsh", "\\brdrart");

   @Override
   public final boolean processBorderWord(ControlWord controlWord) {
      if (reader.activeBorders.size() == 0) {
         return false;
      }

      String word = controlWord.getWord();
      Iterator<BorderFormat> iterator = reader.activeBorders.iterator();

      while(iterator.hasNext()) {
         BorderFormat border = iterator.next();
         // Because of the returns inside the loop, a matching word updates only the first active
         // border and then ends the call.
         if ("\\brdrnone".equals(word)) {
            border.isNone = true;
            return true;
         }

         // Integer.MIN_VALUE is the lookup's not-found result; an unknown word passes every border
         // and the method returns false.
         int style = BorderStyleNames.INSTANCE.lookup(word);
         if (style != Integer.MIN_VALUE) {
            // style 2 is stored as style 1
            border.setLineStyle(style == 2 ? 1 : style);
            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean processBorderParam(ControlWord controlWord) {
      ArrayList<BorderFormat> borders = reader.activeBorders;
      if (borders.size() == 0) {
         return false;
      } else {
         String word = controlWord.getWord();
         Iterator<BorderFormat> iterator = borders.iterator();

         while(iterator.hasNext()) {
            BorderFormat border = iterator.next();
            switch(borderControlWords.indexOf(word)) {
            case 0:
               // A border already marked none ignores its width. Ordinary widths are divided by
               // 20, so \brdrw30 gives 1.5; art borders use the divisor below instead.
               if (!border.isNone) {
                  int width = controlWord.getParameter();
                  double divisor = 20.0;
                  if (border.isArtBorder()) {
                     AndroidMatrix matrix = MatrixDefaults.DEFAULT;
                     divisor = 2.5483870967741935;
                  }

                  border.setWidth((double)width / divisor, false);
               }
               break;
            case 1:
               border.setColor(reader.colorTable.getColor(controlWord.getParameter()));
               break;
            case 2:
               // Spacing uses the same division by 20, so \brsp40 gives 2.0.
               border.setSpacing((double)controlWord.getParameter() / 20.0, false);
               break;
            case 3:
               // Frame and shadow both make the border visible before setting their flag.
               border.ensureVisible();
               border.frame = true;
               break;
            case 4:
               border.ensureVisible();
               border.shadow = true;
               break;
            case 5:
               int artIndex = controlWord.getParameter();
               AndroidMatrix artMatrix = MatrixDefaults.DEFAULT;
               // art border numbers are offset by 63
               border.setLineStyle(artIndex + 63);
               break;
            default:
               // An unknown word returns false at the first border, before any border has been
               // changed.
               return false;
            }
         }

         // Reached only after every active border has taken the word.
         return true;
      }
   }

   public BorderWordHandler(RtfReader reader) {
      super(reader, 1);
   }
}
