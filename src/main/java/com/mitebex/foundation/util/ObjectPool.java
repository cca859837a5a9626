package com.mitebex.foundation.util;

import java.util.ArrayList;

/**
 * A pool of reusable objects. Objects are made from a prototype when no idle
 * one is left, and are reset and kept for reuse when recycled, up to the
 * pool's size.
 */
public class ObjectPool
{
    private final PoolObjectInterface prototype;
    private final int size;
    private final ArrayList<PoolObjectInterface> idle;

    /**
     * Constructor
     *
     * @param prototype the object used to create the pooled objects
     * @param size the most idle objects kept for reuse
     */
    public ObjectPool(PoolObjectInterface prototype, int size)
    {
        this.prototype = prototype;
        this.size = size;
        this.idle = new ArrayList<PoolObjectInterface>(size > 0 ? size : 0);
    } // :~ ObjectPool()

    /**
     * Hands out an idle object, or a new one if none is idle.
     */
    public synchronized PoolObjectInterface allocate()
    {
        if (!idle.isEmpty())
        {
            return idle.remove(idle.size() - 1);
        }
        return prototype.create(this);
    } // :~ allocate()

    /**
     * Resets the object and keeps it for reuse, or disposes of it if the pool
     * is full.
     *
     * @param obj the object given back
     */
    public synchronized void recycle(PoolObjectInterface obj)
    {
        obj.reset();
        if (idle.size() < size)
        {
            idle.add(obj);
        }
        else
        {
            obj.dispose();
        }
    } // :~ recycle()

    /**
     * Returns the class name of the pooled objects.
     */
    public String getPoolClass()
    {
        return prototype.getClass().getName();
    } // :~ getPoolClass()
}
