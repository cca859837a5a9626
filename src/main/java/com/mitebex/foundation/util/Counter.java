package com.mitebex.foundation.util;

/**
 * This class offers a means to increment or decrement a number across threads of execution.
 *
 */

public class Counter
{
    private int count = 0;      //Initialize counter to zero

    /**
     * Constructor
     *
     * @param count Use count to initialize the counter
     */
    public Counter(int count)
    {
        this.count = count;
    } // :~ Counter()

    /**
     * Increments the counter
     */
    public synchronized void increment()
    {
        count++;
    } // :~ increment()

    /**
     * Increments the counter
     *
     * @param add value to add to counter
     */
    public synchronized void increment(int add)
    {
        count += add;
    } // :~ increment(int)

    /**
     * Decrements the counter
     */
    public synchronized void decrement()
    {
        count--;
    } // :~ decrement()

    /**
     * Decrements the counter
     *
     * @param take value to subtract from Counter
     */
    public synchronized void decrement(int take)
    {
        count -= take;
    } // :~ decrement(int)

    /**
     * Returns the current value of the counter
     *
     * @return Current value of counter
     */
    public synchronized int value()
    {
        return count;
    } // :~ int value()

} // :~ Counter{}
