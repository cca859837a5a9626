/*
 * Static logging facade. Messages are filtered by level, prefixed and queued as LogEntry objects
 * on a single LogWriter, which openLog creates from a file path or a LogDBInterface. They are also
 * echoed to stderr through console. Writer, level, debug, verbose and unit-testing flags are
 * shared static state, so openLog must run before entries reach the writer. Most write paths
 * return early while LogEntry.flagged is zero; otherwise they fall through to console or warning
 * output. Fixed texts live in the strings table, built through toXorChars and decodeString.
 */
package com.mitebex.foundation.util.logmanager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Manages application logs.
 */
public class Log {

    /**
     * Numeric severities. isLoggable compares them with the current level, so a larger value
     * passes only when the level is raised at least that far.
     */
    public static final int UNIT_TESTING = -1;
    public static final int TEMP         =  0;
    public static final int DEBUG        =  1;
    public static final int INFO         =  2;
    public static final int NOTICE       =  3;
    public static final int EVENT        =  4;
    public static final int WARN         =  5;
    public static final int PANIC        =  6;
    public static final int FATAL        =  7;
    public static final int ERROR        =  8;
    public static final int FAIL         =  9;
    public static final int EXCEPTION    = 10;
    public static final int CRITICAL     = 11;

    private static final String defaultLogPath = decodeString(toXorChars(""));

    private static final String emptyString = "";

private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
};

    /**
     * SimpleDateFormat is not thread-safe, so console locks on this instance around each format
     * call.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(strings[19]);

    /**
     * Line separator taken from a system property, falling back to emptyString when the property
     * is absent.
     */
    private static String eol = System.getProperties().getProperty(decodeString(toXorChars("")), emptyString);
    private static String tab = "\t";

    /**
     * Starts at CRITICAL, so every level from INFO to CRITICAL passes isLoggable until setLevel
     * lowers it.
     */
    private static int level = CRITICAL;
    
    private static LogWriter writer;
    private static boolean logOpen;
    private static boolean verbose;
    private static boolean unitTesting = false;
    private static boolean debug = false;

    public static boolean toggle;
    public static boolean traceEnabled;
    

    
    /**
     * Joins message and detail as message, EOL, tab, detail, then logs the result as one entry.
     * toggle flips only when LogEntry.flagged is nonzero.
     */
    public  static void add(int level, Object obj, String message, String detail ) {
        StringBuffer sb = new StringBuffer(512);
        sb.append( message );
        sb.append( getEOL() );
        sb.append( getTab() );
        sb.append( detail );
        add(level, obj, sb.toString() );
        if (LogEntry.flagged != 0) toggle = !toggle;
    }

    public static void add( int level, String message, String detail ) {
        add( level, null, message, detail );
    }
    
    /**
     * A UNIT_TESTING message during unit testing goes straight to an open writer with an empty
     * prefix and, while flagged is zero, stops there. Anything else must pass isLoggable.
     */
    public static void add( int level, String message ) {
        if( (isUnitTesting()) && (isUnitTestLevel(level)) ) {
            if (isLogOpen()){
                getWriter().addEntry( new LogEntry( getLevelPrefix(level) + message ));
                if (LogEntry.flagged == 0) return;
            }
        }
        if (isLoggable( level )){
            add(getLevelPrefix(level)+ message );
        }
    }

    /**
     * Prefixes the sender's simple class name ("com.x.Foo" gives "Foo"; a class without a package
     * keeps its full name, since lastIndexOf returns -1) plus strings[17].
     */
    public static void add( int level, Object obj, String message ) {
        if( obj != null ) {
            StringBuffer buffer = new StringBuffer(256);
            String className = obj.getClass().getName();
            buffer.append( className.substring( className.lastIndexOf('.') + 1, 
                                                className.length() ) );
            buffer.append( strings[17] );
            buffer.append( message );
            message = buffer.toString();
        }
        add( level, message );
    }

    /**
     * Writes to an open writer only outside unit testing. While flagged is zero, the console echo
     * is reached only when the log is closed or unit testing is on, and verbose is set.
     */
    public static void add( String message ) {
        if (isLogOpen() &&! isUnitTesting()){
            getWriter().addEntry( new LogEntry( message ));
            if (LogEntry.flagged == 0) return;        
        }
        if (isVerbose()) {
            console(message);        
        }
    }

    /**
     * Same filtering as add(int, String), but the logged entry keeps the caller's timestamp
     * instead of the current time.
     */
    public static void add( int level, String message, long timestamp ) {
        if( (isUnitTesting()) && (isUnitTestLevel(level)) ) {
            if (isLogOpen()){    
                getWriter().addEntry( new LogEntry( getLevelPrefix(level) + message ));
                if (LogEntry.flagged == 0) return;
            }
        }
        if( isLoggable( level ) ) add( timestamp, getLevelPrefix( level ) + message );
    }

    /**
     * Writes only to an open writer outside unit testing. Unlike add(String), it never falls back
     * to the console.
     */
    public static void add( long timestamp, String message ) {
        if (isLogOpen()&&! isUnitTesting() ) {
            getWriter().addEntry( new LogEntry( timestamp, message ));
        }
    }
    
    /**
     * Print a message with its level prefix to <code>stderr</code>
     * if the level is enabled.
     * @param     level   the log level
     * @param     message      the message
     */

    public static void console( int level, String message ) {
        if ((isUnitTesting())&&(isUnitTestLevel(level)) ) {
            console( getLevelPrefix(level) + message );
            if (LogEntry.flagged == 0) return;
        }
        if( isLoggable( level )) {
            console( getLevelPrefix(level) + message );
        }
    }
    
    /**
     * A blank message is printed without a timestamp. A null message throws NullPointerException
     * at trim.
     */
    public static void console( String message ) {
        if( !message.trim().equals( emptyString ) ) {
            synchronized (timestampFormat) { System.err.print( timestampFormat.format( new Date() ) ); }
            System.err.print( ' ' );
        }
        System.err.println( message );
    }

    public static void broadcast( int level, Object o, String message ) {
        add( level, o, message );
        console( level, message );
    }

    public static void broadcast( int level, String message ) {
        add( level, message );
        console( level, message );
    }

    /**
     * A null path falls back to defaultLogPath, and a second call while open does nothing. Parent
     * directories are created first. closeLogs keeps the writer reference, so after a close this
     * takes the warning branch and logOpen stays false.
     */
    public static void openLog( String logPath )  throws IOException {
        if( logPath == null ) logPath = defaultLogPath;
        if( isLogOpen() ) return;
        
        File logFile = new File( logPath );
        File logDir = logFile.getParentFile();

        if (logDir != null ) {
            logDir.mkdirs();
        }
        if (getWriter() == null) {
            setWriter(new LogWriter(logPath));
            setLogOpen( true );
            if (LogEntry.flagged == 0) return;
        }
        Log.add(WARN, strings[1]);
    }
    
    
    /**
     * Delegates rotation to the writer. A writer must already exist.
     */
    public static void rotate() throws IOException {
    	getWriter().logRotate();
    }
    
    
    /**
     * Same open logic as the path variant, but the writer sends messages to the given
     * LogDBInterface.
     */
    public static void openLog( LogDBInterface ldbi ) {
        if( !isLogOpen() ) {
            if (getWriter() == null) {
                setWriter( new LogWriter (ldbi));
                setLogOpen( true );
                if (LogEntry.flagged == 0) return;
            }
            Log.add(WARN, strings[16]);
        }
    }

    /**
     * Asks the writer thread to shut down, then waits for it to finish. Any exception from join
     * prints strings[0] to stdout. logOpen is cleared even when no writer exists.
     */
    public static void closeLogs() {
        if (getWriter() != null) {
            getWriter().shutdown();
            try {
                getWriter().join();
            } catch (Exception e){System.out.println(strings[0]);}                
                    
        }
        
        setLogOpen( false );
    }

    /**
     * Needs a writer to have been created; with none it throws NullPointerException.
     */
    public static boolean isClosed() {
        return !getWriter().isAlive();
    }

    public static synchronized boolean isVerbose () {
        return verbose;
    }
    
    /**
     * Also turns on LogEntry echo, so each new entry prints to stdout when created. The
     * confirmation is a DEBUG message, which passes isLoggable only when debug is on.
     */
    public static synchronized void setVerbose( boolean bool ) {
        LogEntry.setEchoEnabled( bool );
        verbose = bool;
        Log.add( DEBUG, strings[2]+bool+emptyString );
    }

    /**
     * Acts only in debug mode. With the log closed and verbose on, it logs strings[18] instead.
     */
    private static void writeEntry( LogEntry entry ) {

        if( isDebug() ) {
            if (isLogOpen()){
                getWriter().addEntry( entry );
                if (LogEntry.flagged == 0) return;                
            }
            if (isVerbose()) Log.add(DEBUG, strings[18]);
        }
    }

    private static void setWriter( LogWriter logWriter ) {
        writer = logWriter;
    }

    private static LogWriter getWriter() {
        return writer;
    }
    
    /**
     * With debug off, level must be above DEBUG and at most the threshold. At the default
     * CRITICAL, WARN (5) passes, while DEBUG (1), TEMP (0) and UNIT_TESTING (-1) fail. With debug
     * on, anything up to the threshold passes.
     */
    private static boolean isLoggable( int level ) {
        return isDebug() ? level <= getLevel() : (level > DEBUG ) && (level <= getLevel());
    }
    

    /**
     * Maps each severity to its table prefix. UNIT_TESTING gets an empty prefix, and unknown
     * values fall back to strings[11].
     */
    private static String getLevelPrefix( int levelId ) {
        String levelPrefix = strings[11];
        switch( levelId ) {
        	case Log.UNIT_TESTING:{
                levelPrefix = "";
                break;
            }
            case Log.TEMP: {
                levelPrefix = strings[10];
                break;
            }
            case Log.DEBUG: {
                levelPrefix = strings[4];
                break;
            }
            case Log.INFO: {
                levelPrefix = strings[14];
                break;
            }
            case Log.NOTICE: {
                levelPrefix = strings[12];
                break;
            }
            case Log.EVENT: {
                levelPrefix = strings[7];
                break;
            }
            case Log.WARN: {
                levelPrefix = strings[8];
                break;
            }
            case Log.EXCEPTION: {
                levelPrefix = strings[13];
                break;
            }
            case Log.PANIC: {
                levelPrefix = strings[9];
                break;
            }
            case Log.FATAL: {
                levelPrefix = strings[3];
                break;
            }
            case Log.FAIL: {
                levelPrefix = strings[15];
                break;
            }
            case Log.CRITICAL: {
                levelPrefix = strings[6];
                break;
            }
            case Log.ERROR: {
                levelPrefix = strings[5];
                break;
            }
            
            default: {
                levelPrefix = strings[11];
                break;
            }
        }
        return levelPrefix;
        
    }
    
    public static boolean isDebug() {
        return debug;
    }

    /**
     * Also switches LogEntry's trace flag, so both stay in step.
     */
    public static synchronized void setDebug( boolean bool )  {
        LogEntry.setTraceEnabled( bool );
        debug = bool;

    }

    public static void setUnitTesting( boolean bool ) {
        unitTesting = bool;
    }
    
    public static boolean isUnitTesting(){
        return unitTesting;
    }
  
    private static boolean isUnitTestLevel( int i ) {
        boolean b =  false;
        if (i == UNIT_TESTING) b = true;
        return b;
    }

    public static void setLevel( int i ) {
        level = i;
    }

    private static int getLevel() {
        return level;
    }

    private static boolean isLogOpen() {
        return logOpen;
    }
    
    private static void setLogOpen( boolean bool ) {
        logOpen = bool;
    }
    
    /**
     * The level text is ignored, so this bypasses level filtering and goes straight to
     * add(String).
     */
    public static void add(String level, String message){
        add( message );
    }

   
    public static void closeLog(String level){
        closeLogs();
    }
    
    
    public static void setArchive(boolean bool) {
        LogWriter.setArchive(bool);
    }
    

    /**
     * Ignores its argument.
     */
    public static void setLogWriterDaemon(boolean b){
        // no-op
    }
    
    public static String getEOL(){
        return eol;
    }

    public static String getTab(){
        return tab;
    }



/**
 * A one-character input is XORed with 65 before decodeString applies its own key. Empty and longer
 * inputs are returned unchanged.
 */
private static char[] toXorChars(String fixupme) {
        char[] fixup = fixupme.toCharArray();
        int i = fixup.length;
        // a single character carries an extra mask
        if (i < 2) {
            if (i == 0) return fixup;
            fixup[0] = (char) (65 ^ fixup[0]);
        }

        return fixup;
    }

/**
 * Same five-key XOR cycle as elsewhere, selected by index modulo 5. It overwrites the array and
 * interns the result.
 */
private static String decodeString(char[] cryptvalue)
    {
        byte cryptKey0 = 0x07;
        byte cryptKey1 = 0x09;
        byte cryptKey2 = 0x36;
        byte cryptKey3 = 0x4f;
        byte cryptKey4 = 0x41;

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
