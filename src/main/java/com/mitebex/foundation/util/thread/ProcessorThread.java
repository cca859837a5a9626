package com.mitebex.foundation.util.thread;

/**
 * <p>A thread that can pause itself for a while and be woken early by
 * another thread.
 */
public class ProcessorThread extends Thread
{

    private final Object lock = new Object();
    private boolean notified;

    public ProcessorThread()
    {
        super();
    }

    /**
     * pause this thread until the time elapses, notifyMe() is called or the
     * thread is interrupted
     *
     * @param millis milliseconds to pause at most
     */
    protected void sleepMe(int millis)
    {
        synchronized(lock)
        {
            try
            {
                if(!notified && millis > 0)
                {
                    lock.wait(millis);
                }
            }
            catch(InterruptedException e)
            {
                // do nothing
            }
            notified = false;
        }
    }

    /**
     * wake this thread if it is pausing in sleepMe(), or let its next pause end at once
     */
    public void notifyMe()
    {
        synchronized(lock)
        {
            notified = true;
            lock.notifyAll();
        }
    }

}
