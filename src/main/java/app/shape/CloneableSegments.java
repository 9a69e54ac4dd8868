/*
 * Copies itself with clone(), then gives the copy a new list of each entry's copy(), so the two
 * objects don't share one list. A null list stays null.
 */
package app.shape;

import java.util.ArrayList;

public final class CloneableSegments implements Cloneable {
   public ArrayList<StyleEntry> items;

   public final CloneableSegments copy() {
      Object cloned;
      try {
         cloned = this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      CloneableSegments result = (CloneableSegments)cloned;
      if (this.items != null) {
         result.items = new ArrayList<>();

         for(int i = 0; i < this.items.size(); ++i) {
            result.items.add(this.items.get(i).copy());
         }
      }

      return result;
   }
}
