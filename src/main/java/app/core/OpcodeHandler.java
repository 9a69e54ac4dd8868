/*
 * Runs one of four actions on an Interpreter, chosen by the fixed kind. Kind 0 clears the output
 * buffer, kind 1 resets the interpreter, kind 2 copies two read ints to the output, and any other
 * kind writes the logical AND of two read ints.
 */
package app.core;

public class OpcodeHandler extends Instruction {
   public final int kind;

   public OpcodeHandler(final int kind) {
      super();
      this.kind = kind;
   }

   @Override
   public void execute(final Interpreter vm) {
      switch(this.kind) {
      case 0:
         OutputBuffer out = vm.output;
         // Zeroes only the used prefix of the buffer, then marks it empty.
         ArrayUtil.clear(out.data, 0, out.length);
         out.length = 0;
         break;
      case 1:
         vm.reset();
         break;
      case 2:
         int a = vm.readInt();
         int b = vm.readInt();
         vm.output.writeInt(a);
         vm.output.writeInt(b);
         break;
      default:
         // Writes 1 only when both ints are nonzero. For example, 5 and 0 write 0, while 5 and -3
         // write 1.
         int first = vm.readInt();
         int second = vm.readInt();
         int r = first != 0 && second != 0 ? 1 : 0;
         vm.output.writeInt(r);
      }

   }
}
