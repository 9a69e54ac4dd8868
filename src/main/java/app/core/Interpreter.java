package app.core;

/**
 * Runs instructions over an operand stream of big-endian ints, writing results to output.
 */
public class Interpreter {
    public final byte[] operands;
    public int position;
    public final OutputBuffer output = new OutputBuffer();

    public Interpreter(byte[] operands) {
        this.operands = operands;
    }

    /** The next operand; throws past the end. */
    public int readInt() {
        if (position + 4 > operands.length) {
            throw new IllegalStateException("operand stream ended");
        }
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = v << 8 | operands[position++] & 0xFF;
        }
        return v;
    }

    /** Reads the operands again from the start. */
    public void reset() {
        position = 0;
    }

    public void run(Instruction... program) {
        for (Instruction instruction : program) {
            instruction.execute(this);
        }
    }
}
