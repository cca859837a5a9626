/*
 * Immutable-message log record holding a timestamp and text, created by Log and queued on
 * LogWriter. Formatting uses a shared date pattern and a single class-wide prefix. echoEnabled and
 * traceEnabled are static switches that Log flips through setVerbose and setDebug, and echo makes
 * each new entry print itself as soon as it is built.
 */
package com.mitebex.foundation.util.logmanager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Container for log information.
 */

public class LogEntry implements Serializable {
/**
 * Decoded once at class load, before dateFormat is built from it.
 */
private static String dateFormatPattern = decodeString("".toCharArray());

    private static final SimpleDateFormat dateFormat =
        new SimpleDateFormat(dateFormatPattern);
    /**
     * Static, so setPrefix on any entry changes the prefix of every entry's later toString.
     */
    private static volatile Character prefix;
    private Date    timestamp;
    private String  message;

    private static boolean echoEnabled = false;

    private static boolean traceEnabled = false;

    LogEntry( String msg ) {
        timestamp = new Date();
        message = msg;
        if( echoEnabled ) print();
    }

    /**
     * Keeps a caller-supplied epoch-millisecond time, so queued entries can carry the moment of
     * the event.
     */
    LogEntry( long timestamp, String msg ) {
        this.timestamp = new Date( timestamp );
        message = msg;
        if( echoEnabled ) print();
    }

    synchronized void setPrefix( Character c ) {
        prefix = c;
    }

    void print() {
        System.out.println( toString() );
    }

    /** Create a String of form: [DateTime] [Prefix] [Message], or an empty String for a blank message. */
    @Override
    public String toString() {
        String result = "";
        // A message of only whitespace yields an empty string. A null message throws
        // NullPointerException here.
        if( !message.trim().equals( "" ) ) {
            StringBuffer buffer = new StringBuffer(256);
            // Locks the shared formatter, because SimpleDateFormat is not thread-safe.
            synchronized (dateFormat) { buffer.append( dateFormat.format( timestamp ) ); }
            buffer.append( ' ' );
            if( prefix != null ) buffer.append( prefix );
            buffer.append( ' ' );
            buffer.append( message );
            result = buffer.toString();
        }
        return result;
    }

    static synchronized boolean isEchoEnabled() {
        return echoEnabled;
    }

    static synchronized void setEchoEnabled( boolean bool ) {
        echoEnabled = bool;
    }

    static boolean isTraceEnabled() {
        return traceEnabled;
    }

    static synchronized void setTraceEnabled( boolean bool ) {
        traceEnabled = bool;
    }


/**
 * Read by Log's write paths: while zero, they return right after writing to the writer.
 */
public static int flagged=0;



/**
 * XORs each character with a key picked by index modulo 5 and interns the result, overwriting the
 * input array.
 */
private static String decodeString(char[] cryptvalue)
    {
        byte cryptKey0 = 0x31;
        byte cryptKey1 = 0x02;
        byte cryptKey2 = 0x18;
        byte cryptKey3 = 0x59;
        byte cryptKey4 = 0x07;

        for(int i = 0; i < cryptvalue.length ; i++)
        {
            byte cryptKey = cryptKey0;
            switch(i % 5)
            {
                case 1: cryptKey = cryptKey1; break;
                case 2: cryptKey = cryptKey2; break;
                case 3: cryptKey = cryptKey3;break;
                case 4: cryptKey = cryptKey4;break;
            }
            cryptvalue[i] = (char) (cryptvalue[i] ^ (cryptKey));
        }
        return new String(cryptvalue).intern();
    }
}
