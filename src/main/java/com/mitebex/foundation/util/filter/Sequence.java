package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.util.Orderable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered store of {@link Orderable} items. Positions start at 1, and
 * each item's order is kept equal to its position.
 */
public class Sequence {

    private List items = new ArrayList();

    public Sequence() {
    }

    /**
     * Adds an item after the last one.
     * @param item Orderable
     */
    public void append(Orderable item) {
        items.add(item);
        renumber();
    }

    /**
     * Puts an item at a position; the item there and all later ones move up.
     * @param position int, from 1 to size() + 1
     * @param item Orderable
     */
    public void insert(int position, Orderable item) {
        items.add(position - 1, item);
        renumber();
    }

    /**
     * Removes the item at a position; all later ones move down.
     * @param position int, from 1 to size()
     */
    public void remove(int position) {
        items.remove(position - 1);
        renumber();
    }

    /**
     * Returns the item at a position.
     * @param position int
     * @return the item, or null if there is none at <code>position</code>
     */
    public Orderable getByOrder(int position) {
        if (position < 1 || position > items.size()) {
            return null;
        }
        return (Orderable) items.get(position - 1);
    }

    /**
     * Returns the last item.
     * @return the item, or null if the sequence is empty
     */
    public Orderable getLast() {
        return getByOrder(items.size());
    }

    /**
     * Returns an iterator over the items in order.
     * @return Iterator
     */
    public Iterator iterator() {
        return Collections.unmodifiableList(items).iterator();
    }

    public int size() {
        return items.size();
    }

    private void renumber() {
        for (int i = 0; i < items.size(); i++) {
            ((Orderable) items.get(i)).setOrder(i + 1);
        }
    }
}
