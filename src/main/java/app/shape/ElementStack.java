/*
 * Tracks open record elements on a stack. It also keeps records added at the top level and
 * element/record pairs that push2 sets aside.
 */
package app.shape;

import app.core.ListUtils;
import app.core.TypedStack;
import java.util.ArrayList;

public final class ElementStack {
   public TypedStack<RecordElement> openElements;
   public ArrayList<RecordNode> rootNodes;
   public ArrayList<ElementPair> pendingPairs;

   public ElementStack() {
      this.openElements = new TypedStack<>();
      this.rootNodes = new ArrayList<>();
      this.pendingPairs = new ArrayList<>();
   }

   /**
    * With nothing open, the record becomes a root node. Otherwise the top element is popped. An
    * element whose type isn't 22 is pushed back. For type 22, the record is pushed if another
    * element is still open. Failing that, the element is pushed back when RecordRules.canNest
    * accepts the record; otherwise the element and record are saved together as a pending pair.
    */
   public final void push2(RecordContext record) {
      if (this.hasOpenElement()) {
         RecordElement element = this.openElements.pop();
         if (element.getRecordType() == 22) {
            if (this.hasOpenElement()) {
               this.openElements.push(record);
            } else if (RecordRules.canNest((RecordHeader)element, record)) {
               this.openElements.push(element);
            } else {
               ListUtils.add(this.pendingPairs, new ElementPair(element, record));
            }
         } else {
            this.openElements.push(element);
         }
      } else {
         ListUtils.add(this.rootNodes, record);
      }

   }

   public final boolean hasOpenElement() {
      return this.openElements.size() > 0;
   }

   public static final class ElementPair {
      public RecordNode first;
      public RecordNode second;

      public ElementPair(RecordNode first, RecordNode second) {
         this.first = first;
         this.second = second;
      }
   }
}
