/*
 * Executes one read opcode against a ReadContext, with the kind fixed at construction choosing the
 * action. Kind 0 maps n through the source's index map and appends an IndexedNode under the
 * builder's parent. Kind 1 adds string n as a TextItem at the current position to the builder's
 * owner. Any other kind takes record n as an element node, reparents it and appends it. The
 * context's handler must be a NodeBuilder.
 */
package app.shape;

import app.core.ConverterBase;
import app.core.IndexMap;
import app.core.LookupTable;

public final class OpcodeExecutor extends ConverterBase
{
    public final int kind;

    @Override
    public final void execute(final ReadContext context, final int n)
    {
        switch (kind)
        {
            case 0: {
                final LookupTable lookup = context.lookup;
                final ContentHandler handler = context.handler;
                // n indexes the source before mapping. The node stores the mapped index.
                final int index = ((IndexMap)((IndexedSource)lookup.source).indexMap).map(n);
                final NodeBuilder builder = (NodeBuilder)handler;
                builder.append(new IndexedNode(builder.parent, index));
                break;
            }
            case 1: {
                final String text = context.strings.getString(n);
                final ContentHandler handler = context.handler;
                // The text item takes the context's current position at the time the opcode runs.
                final TextItem item = new TextItem(context.position, text);
                ((NodeBuilder)handler).owner.addItem(item);
                break;
            }
            default: {
                final ContentNode node = (ElementNode)((RecordTable)context.records.table).get(n);
                final NodeBuilder builder = (NodeBuilder)context.handler;
                // The parent is set before appending, so the node is linked to the builder's
                // current parent when it is added.
                node.setParent(builder.parent);
                builder.append(node);
                break;
            }
        }
    }

    public OpcodeExecutor(final int kind)
    {
        // Every executor passes 5 to the base, whatever its kind.
        super(5);
        this.kind = kind;
    }
}
