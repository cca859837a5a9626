package com.mitebex.foundation.util.logmanager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes queued log entries, in order, on its own thread, either to a file
 * (one entry a line) or to a <code>LogDBInterface</code>.
 * The thread starts when the writer is made and ends after
 * <code>shutdown()</code>, once every queued entry has been written.
 */
public class LogWriter extends Thread {

    private static boolean archive = true;

    private final List<LogEntry> queue = new ArrayList<LogEntry>();
    private final Object writeLock = new Object();
    private final String path;
    private final LogDBInterface database;
    private PrintWriter out;
    private boolean running = true;

    /**
     * Opens (appending to) the log file at the given path and starts writing.
     * @param     path   the log file
     * @throws    IOException if the file cannot be opened
     */
    LogWriter( String path ) throws IOException {
        this.path = path;
        this.database = null;
        this.out = new PrintWriter( new FileWriter( path, true ) );
        setDaemon( true );
        start();
    }

    /**
     * Starts handing each entry's text to the given database sink.
     * @param     ldbi   the database sink
     */
    LogWriter( LogDBInterface ldbi ) {
        this.path = null;
        this.database = ldbi;
        setDaemon( true );
        start();
    }

    /**
     * Sets whether <code>logRotate()</code> keeps the old file as an archive.
     * @param     bool   true to keep it, false to replace it
     */
    static synchronized void setArchive( boolean bool ) {
        archive = bool;
    }

    private static synchronized boolean isArchive() {
        return archive;
    }

    /**
     * Queues an entry for writing.
     * @param     entry   the entry
     */
    synchronized void addEntry( LogEntry entry ) {
        queue.add( entry );
        notifyAll();
    }

    /**
     * Writes what is queued, then closes the log file and starts a fresh one at
     * the same path; the old file is kept under a free name beside it when
     * archiving is on, and replaced when it is off.
     * @throws    IOException if the fresh file cannot be opened
     */
    void logRotate() throws IOException {
        if( path == null ) return;
        synchronized( writeLock ) {
            write( takeQueued() );
            out.close();
            File logFile = new File( path );
            if( isArchive() ) {
                int i = 1;
                File archiveFile = new File( path + "." + i );
                while( archiveFile.exists() ) {
                    archiveFile = new File( path + "." + ++i );
                }
                if( !logFile.renameTo( archiveFile ) ) {
                    throw new IOException( archiveFile.getPath() );
                }
            }
            out = new PrintWriter( new FileWriter( logFile, false ) );
        }
    }

    /**
     * Asks the thread to end once every queued entry has been written.
     */
    synchronized void shutdown() {
        running = false;
        notifyAll();
    }

    @Override
    public void run() {
        while( waitForWork() ) {
            synchronized( writeLock ) {
                write( takeQueued() );
            }
        }
        synchronized( writeLock ) {
            write( takeQueued() );
            if( out != null ) out.close();
        }
    }

    /** Waits for queued entries; false once shut down with nothing queued. */
    private synchronized boolean waitForWork() {
        while( queue.isEmpty() && running ) {
            try {
                wait();
            } catch( InterruptedException e ) {
                running = false;
            }
        }
        return !queue.isEmpty();
    }

    private synchronized List<LogEntry> takeQueued() {
        List<LogEntry> entries = new ArrayList<LogEntry>( queue );
        queue.clear();
        return entries;
    }

    /** Writes entries to the sink, skipping blank ones; called under writeLock. */
    private void write( List<LogEntry> entries ) {
        for( LogEntry entry : entries ) {
            String text = entry.toString();
            if( text.length() == 0 ) continue;
            if( database != null ) {
                database.add( text );
            } else {
                out.println( text );
            }
        }
        if( out != null ) out.flush();
    }
}
