/*
 * Receiver to which a database-backed LogWriter hands messages as strings.
 */
package com.mitebex.foundation.util.logmanager;

public interface LogDBInterface {

    public void add(String message); 
    
}
