/*
 * Parses one node from the XML reader and appends it to the given list.
 */
package app.shape;

import java.util.ArrayList;

public final class NodeCollector {
    public static void collect(XmlReader reader, ArrayList nodes) {
        nodes.add(NodeParser.parse(reader));
        nodes.size();
    }
}
