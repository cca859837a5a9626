package com.mitebex.foundation.util;

/**
 * Thrown whenever a <code>DataMapper</code> has been instantiated with its
 * <code>SortedMap</code> incorrectly created.
 *
 */
public class InvalidMappingException
        extends Exception
{

    /**
     * Constructor.
     */
    public    InvalidMappingException()
    {
        super();
    }

    /**
     * Constructor.
     *
     * @param message   message describing this exception
     */
    public    InvalidMappingException(String message)
    {
        super(message);
    }

}
