package com.mitebex.foundation.util;

import java.io.File;
import java.util.Observable;

/**
 * For polling the file system for file access, the <code>FileAccessMonitor</code> watches the physical location
 * of a file specified in the constructor. Notice is sent to observing classes via the Observer pattern for a
 * monitored file going away.
 *
 */
public class FileAccessMonitor
        extends Observable
        implements Runnable
{
    private volatile boolean running;
    private File monitor;

    /**
     * Constructor used to create the <code>FileAccessMonitor</code> to watch a file.
     *
     * @param location String representing the fully qualified file path to the file to be watched for
     * external deletion by the system.
     */
    public FileAccessMonitor(String location) { this(new File(location)); }

    /**
     * Constructor used to create the <code>FileAccessMonitor</code> to watch a file.
     *
     * @param location File specifying the location of a file to be watched for external deletion by the system.
     */
    public FileAccessMonitor(File location)
    {
        running = true;
        setMonitor(location);
    }

    public void run()
    {
        // Polling mechanism to test for file access.
        while (isRunning())
        {
            try
            {
                if(!getMonitor().exists())
                {
                    notifyFileMissing();
                }
// sleep 1 second between checks
                Thread.sleep(1000);
                // give other threads work
                Thread.yield();

            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Notifies all observers of a <code>fileMissing</code> event has occured (monitored file has
     * been externally removed).
     */
    private void notifyFileMissing()
    {
        setChanged();
        notifyObservers(getMonitor());
    }

    /**
     * Stops the polling; the <code>run</code> loop ends.
     */
    public void stopRunning() {
        setRunning(false);
    }

    /**
     * @return File representing the file being monitored for no longer being available to the system.
     */
    private File getMonitor() {
        return monitor;
    }

    /**
     * @param monitor Use to insert the file by which for the <code>FileAccessMonitor</code> to check
     * for availibility.
     */
    public void setMonitor(File monitor) {
        this.monitor = monitor;
    }

    /**
     * @return true if monitor is currently running.
     */
    private boolean isRunning() {
        return running;
    }

    /**
     * @param running if set to false, the underlying thread processing will terminate.
     */
    private void setRunning(boolean running) {
        this.running = running;
    }
} /// :~ FileAccessMonitor
