/*
 * Holds a mutable long tagged with a kind. getValue and setValue behave the same for every kind;
 * only toString depends on kind, printing the number for 0, a PointF for 1, and Object.toString
 * otherwise.
 */
package app.layout;

import android.graphics.PointF;

import app.core.PackedPoint;

/**
 * Kind 1 reads the long as a packed point: the low 32 bits hold the float bits of x, and
 * PackedPoint.getY gives y.
 */
public class LongValueHolder {
   
       public final int kind;
   
       public long value;
   
       public long getValue() {
           switch (this.kind) {
               case 0:
                   return this.value;
               default:
                   return this.value;
           }
       }
   
       /**
        * Returns the value it stored, so the call can stand inside an expression.
        */
       public long setValue(long i) {
           switch (this.kind) {
               case 0:
                   this.value = i;
                   return i;
               default:
                   this.value = i;
                   return i;
           }
       }
   
       @Override
       public String toString() {
           switch (this.kind) {
               case 1:
                   long x = this.value;
                   return new PointF(Float.intBitsToFloat((int) x), PackedPoint.getY(x)).toString();
               case 0:
                   return Long.toString(this.value);
               default:
                   return super.toString();
           }
       }
       
       /**
        * Both branches store longValue; only kind is set differently.
        */
       public LongValueHolder(long longValue, int kind) {
           this.kind = kind;
           if (kind != 1) {
               this.value = longValue;
               return;
           }
           this.value = longValue;
       }
       
       /**
        * Leaves value at 0 and sets kind 2, so toString falls back to Object.toString.
        */
       public LongValueHolder() {
           this.kind = 2;
       }
}
