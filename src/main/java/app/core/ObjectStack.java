/*
 * Keeps items in an ArrayList whose end is the top, so push, pop and peek all work at the last
 * index.
 */
package app.core;

import java.util.ArrayList;

/**
 * A last-in first-out stack.
 */
public final class ObjectStack<T> {
    private final ArrayList<T> items = new ArrayList<>();

    public void push(T item) {
        items.add(item);
    }

    /**
     * On an empty stack pop and peek ask for index -1, which the list rejects with
     * IndexOutOfBoundsException.
     */
    public T pop() {
        return items.remove(items.size() - 1);
    }

    public T peek() {
        return items.get(items.size() - 1);
    }

    public int size() {
        return items.size();
    }
}
