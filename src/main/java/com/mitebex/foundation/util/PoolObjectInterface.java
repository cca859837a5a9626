package com.mitebex.foundation.util;

/**
 * An object that can be kept in an {@link ObjectPool} and handed out again
 * after use.
 */
public interface PoolObjectInterface
{
    /**
     * Creates a new, independent instance belonging to the given pool.
     * @param pool the pool that will own the new instance
     * @return the new instance
     */
    public PoolObjectInterface create(ObjectPool pool);

    /**
     * Releases the object when the pool does not keep it.
     */
    public void dispose();

    /**
     * Puts the object back in the pool it came from.
     */
    public void recycle();

    /**
     * Clears all of the object's data so that it can be used again.
     */
    public void reset();
}
