package com.mitebex.foundation.util;

import java.util.Observable;

/**
 * 
 * <p>A generic timer that any other object can use to obtain a timer.
 * <p>Can extend existing objects by using Timer as a superclass, 
 * add and implement observer code into the existing class and 
 * have the object be observed by this timer object.
 * 
 * 
 */
public class Timer extends Observable implements Runnable {

    public static final String OBSERVER_ARG = "Timer";
	
    private Thread thread;
    private int timeout = 0;
    private boolean woken = false;
    private Object observerArg = OBSERVER_ARG;
	private boolean halted = false;

    public Timer() {
        setThread(new Thread(this));
    }
	
    /**
     * notifies the observers each time the timeout elapses without a restart,
     * until the timer is shut down
     */
    public void run() {
        while(!isHalted()) {
            pause(this.timeout);

            if(!isWoken()) {
                setChanged();
                notifyObservers(this.getObserverArg());
				
				continue;
            }

            setWoken(false);
        }
    }

    /**
     * pause this timer
     *
     * @param timeout milliseconds to pause this timer
     */
    private void pause(int timeout) {
        synchronized(this.getThread()) {
            try {
                if(isHalted()) return; // shut down before this wait began
                if(timeout > 0) {
                    this.getThread().wait(timeout);
                } else {
                    this.getThread().wait();
                }
            } catch(InterruptedException e) {
                // do nothing
            }
        }
    }

    /**
     * set the timeout in milliseconds for this timer
     *
     * @param timeout
     */
    public void setTimeout(int timeout) {
        if(timeout > -1) this.timeout = timeout;
    }

    /** 
     * get the value of the timeout
     *
     * @return the current timeout value
     */
    public int getTimeout() {
        return this.timeout;
    }    

    /**
     * start this timer
     */
    public void start() {
        this.getThread().start();
    }    

    /**
     * set the observer arg
     *
     * @param observerArg
     */
    public void setObserverArg(Object observerArg) {
        this.observerArg = observerArg;
    }

    /**
     * get the observerArg
     *
     * @return observerArg
     */
    public Object getObserverArg() {
        return this.observerArg;
    }

    /**
     * restart this Timer
     */
    public void restart() {
        this.setWoken(true);
        this.notifyWaiter();
    }    

    /**
     * shutdown this Timer
     */
    public void shutdown() {
        this.setHalted(true);

        if(this.getThread() != null)
            this.notifyWaiter();
    }    

    /**
     * check if the timer thread is running
     *
     * @return true if timer thread is running
     */
    public boolean isAlive() {
        boolean isAlive = false;

        if(this.getThread() != null)
            isAlive = this.getThread().isAlive();

        return isAlive;
    }    

    private void setWoken(boolean woken) {
        this.woken = woken;
    }    

    private boolean isWoken() {
        return this.woken;
    }    

    /**
     * wakes the waiting timer thread
     */
    private void notifyWaiter() {
        synchronized(this.getThread()) {
            this.getThread().notify();
        }
    }    

    private void setThread(Thread thread) {
        this.thread = thread;
    }    

    private Thread getThread() {
        return this.thread;
    }    

    private void setHalted(boolean halted) {
        this.halted = halted;
    }    

    private boolean isHalted() {
        return this.halted;
    }    

}
