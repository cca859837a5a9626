package com.mitebex.foundation.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 *Wrapper class which allows clients to work with an object iterator
 * by use of an enumeration.
 *
 */
public class EnumeratedIterator
        implements Enumeration
{
    private Iterator iterator;

    /**
     * Constructor.
     *
     * @param iterator  Source object implementing the iterator interface for the underlying iterator
     * used to simulate the enumeration interface.
     */
    public EnumeratedIterator(Iterator iterator)
    {
        setIterator(iterator);
    }

    /**
     * @return  true if more elements exist within the iterator.
     */
    public boolean hasMoreElements() {
        return this.iterator.hasNext();
    }

    /**
     * @throws NoSuchElementException  if the iterator contains no more elements.
     * @return the next element in the iterator.
     */
    public Object nextElement() throws NoSuchElementException {
        return this.iterator.next();
    }

    /**
     * @param iterator Sets the object implementing the <code>Iterator</code>
     * interface to be used by this enumeration.
     */
    private void setIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    /**
     * @return the object implementing the <code>Iterator</code> interface which
     * is being simulated by this <code>Enumeration</code>.
     */
    private Iterator getIterator() {
        return this.iterator;
    }
} /// :~ EnumeratedIterator
