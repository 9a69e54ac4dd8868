/*
 * Holds seven TextLevel entries, created in the constructor with ids 0 to 6, plus a stack of those
 * same entries. pushItem(n) pushes list entry n onto the stack. The current-level accessors read
 * whatever level is on top of the stack, so a level must be pushed before they are used.
 */
package app.shape;

import app.core.*;
import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList2 extends ArrayList<TextLevel>
{
    public ArrayStack<TextLevel> stack;
    public PathSet paths;
    public BufferPool buffers;
    public Cursor cursor;
    public StyleCache states;
    
    /**
     * Stores the attribute in the current level's attributes, keyed by that level's current count.
     */
    public final void updateCurrent(final TextAttribute attribute) {
        this.peekCurrent().attributes.put(this.peekCurrent().getCount(), attribute);
    }
    
    public final int getCurrentId() {
        return this.peekCurrent().id;
    }
    
    public final void pushItem(final int n) {
        this.stack.push(this.get(n));
    }
    
    public final int getCurrentOffset() {
        return this.peekCurrent().offset;
    }
    
    /**
     * Sums the text lengths of every level in the list, not only the levels on the stack.
     */
    public final int totalLength() {
        int sum = 0;
        final Iterator<TextLevel> iterator = this.iterator();
        while (iterator.hasNext()) {
            sum += iterator.next().text.length();
        }
        return sum;
    }
    
    public final int getCurrentCount() {
        return this.peekCurrent().getCount();
    }
    
    public final TextLevel getItem(final int n) {
        return this.get(n);
    }
    
    public final TextLevel peekCurrent() {
        return this.stack.peek();
    }
    
    public ItemList2() {
        this.stack = new ArrayStack<TextLevel>();
        this.paths = new PathSet();
        this.buffers = new BufferPool(13);
        this.cursor = new Cursor();
        this.states = new StyleCache(19);
        // The <= bound creates seven levels, numbered 0 to 6, so pushItem accepts indexes 0 to 6.
        for (int i = 0; i <= 6; ++i) {
            this.add(new TextLevel(i));
            this.size();
        }
    }
}
