package com.mitebex.foundation.util;

/**
 * An object that holds its position in an ordered collection.
 */
public interface Orderable {

    /**
     * Returns the position of this object.
     * @return int
     */
    public int getOrder();

    /**
     * Sets the position of this object.
     * @param order int
     */
    public void setOrder(int order);
}
