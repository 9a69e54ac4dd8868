/*
 * Pairs a binary double operation chosen by mode with a routine that renders a chain of nodes into
 * a byte stream and returns the bytes. When the chain starts with a split-off node, that node is
 * written first, its bytes seed a fresh stream, and the remaining nodes are handled by a recursive
 * call on that stream.
 */
package app.shape;

import app.core.ByteStream;
import app.util.ByteSink;

public final class ModeFunction implements DoubleBinaryOp {
    public final int mode;

    public ModeFunction(int mode) {
        this.mode = mode;
    }

    public byte[] evaluateChain(ByteStream stream, ChainNode[] nodes, int index, RenderContext context) {
        // The first node is handled on its own when it is of kind 1 and no later node is of kind 2.
        boolean hasModulo = false;
        if (nodes.length >= 2 && nodes[0].getKind() == 1) {
            hasModulo = true;
            for (int i = 1; i < nodes.length; i++) {
                if (nodes[i].getKind() == 2) {
                    hasModulo = false;
                    break;
                }
            }
        }
        if (hasModulo) {
            nodes[0].writeTo(stream, index, context);
            stream.flush();

            // The new stream is built from the bytes written so far, so the first node's output
            // comes before everything the rest of the chain writes.
            ByteStream newStream = new ByteStream(stream.toByteArray());
            try {
                ChainNode[] newNodes = new ChainNode[nodes.length - 1];
                for (int i = 1; i < nodes.length; i++) {
                    newNodes[i - 1] = nodes[i];
                }

                // Each recursive call has one node fewer, so the recursion ends; a new head of
                // kind 1 is split off again.
                return evaluateChain(newStream, newNodes, index, context);
            }
            finally {
                // The temporary stream is disposed after the recursive result is computed, and
                // also when a node's write throws.
                newStream.dispose();
            }
        }
        else {
            // Otherwise every node writes in order to the same stream, which is flushed once
            // before its bytes are returned.
            for (ChainNode node : nodes) {
                node.writeTo(stream, index, context);
            }

            stream.flush();

            return stream.toByteArray();
        }
    }

    @Override
    public double apply(double left, double right) {
        // Mode 1 multiplies left by the tangent of right after ByteSink.toRadians; every other
        // mode returns the larger operand, so 3 and 5 give 5.
        switch (mode) {
            case 1:
                return Math.tan(ByteSink.toRadians(right)) * left;
            default:
                return left > right ? left : right;
        }
    }
}
