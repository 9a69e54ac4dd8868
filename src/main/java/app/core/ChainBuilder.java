/*
 * Gathers nodes in items and links them through their next fields into one chain, skipping nulls;
 * build empties the list so the builder can collect again.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChainBuilder<T extends ChainBuilder.ChainNode > {

    public final List<ChainNode<T>> items = new ArrayList<>();

    // Links the non-null items in order, clears the list and returns the first one.
    public final ChainNode<T> build() {


        if ( items.isEmpty())
            throw new IllegalArgumentException("There are no items to create chain");
            // If every item is null, head stays null and build returns null after still clearing
            // the list.
            ChainNode<T> head = null;
        ChainNode<T> tail = null;

        for (ChainNode<T> n : items)
        {
            if ( n == null)
                continue;

            if (head == null)
            {
                head = n;
                tail = head;
            }
            else {
                tail.next = n;
                tail = n;

            }

        }

        items.clear();
        return head;

    }

    public static class ChainNode<T extends ChainNode>
    {
                public ChainNode<T >    next;


    }
}
