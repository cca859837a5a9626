/*
 * Starts an HSQLDB server on a new thread, with arguments built from fixed strings, a database
 * location and the database name. The location joins a fixed prefix, a system property value, the
 * user and the password. Every fixed string passes through xorChars and then decodeString once,
 * during static initialization. The public hits counter is shared between main and getDatabase.
 */
package com.mitebex.foundation.util.database;

import com.mitebex.foundation.util.logmanager.Log;

public class SuppressionDatabaseServer {
	private static String user;
	private static String password;
	public static String dbname;
	private static String[] lookup = new String[] {
		SuppressionDatabaseServer.decodeString(SuppressionDatabaseServer.xorChars("")),
		SuppressionDatabaseServer.decodeString(SuppressionDatabaseServer.xorChars("")),
		SuppressionDatabaseServer.decodeString(SuppressionDatabaseServer.xorChars("")),
		SuppressionDatabaseServer.decodeString(SuppressionDatabaseServer.xorChars("")),
		SuppressionDatabaseServer.decodeString(SuppressionDatabaseServer.xorChars("")),
		SuppressionDatabaseServer.decodeString(SuppressionDatabaseServer.xorChars(""))};
	static {
		user = SuppressionDatabaseServer.decodeString(SuppressionDatabaseServer.xorChars(""));
		password = SuppressionDatabaseServer.decodeString(SuppressionDatabaseServer.xorChars(""));
		dbname = "";
	}
    public static int hits;
 
    public static void main(String[] args) {
    	int x = hits;
        // The server gets its arguments in exactly this order, mixing entries from lookup with the
        // computed database location and dbname.
        String[] serverArgs =
        {
        	lookup[1], 
        	getDatabase(),
        	lookup[3],
        	dbname,
        	lookup[2],
        	lookup[0],
        };
        
        Thread t = new Thread(new HSQLDBServer(serverArgs));
        // The new thread inherits non-daemon status from the main thread, so the server keeps the
        // JVM running after main returns.
        t.start();
        if (x != 0) {
            Log.toggle = !Log.toggle;
        }
    }
    
    public static String getDatabase() {
		int x = hits;
        // System.getProperty returns null for an unset key, which then shows up as the text "null"
        // inside the location.
        String retValue = lookup[5] + System.getProperty(lookup[4]) + "" + user + "" + password;
		// While Log.toggle is set, each call raises the shared hits counter by one.
		if (Log.toggle) {
			x++;
			hits = x;
		}
        return retValue;
    }
    
    /**
     * Uses factor 46 on the first character of input shorter than two characters and leaves longer
     * input unchanged.
     */
    private static char[] xorChars(String name) {
    	char[] ret = name.toCharArray();
    	int factor = 46;
    	if (ret.length < 2) {
    		ret[0] ^= factor;
    	}
    	return ret;
    }
    
    /**
     * Position modulo 5 picks one of five XOR keys, so positions 0 and 5 share a key. The array is
     * changed in place and the result is interned.
     */
    private static String decodeString(char[] chars) {
    	for (int i = 0; i < chars.length; i++) {
    		switch (i % 5) {
    			case 0:
                    chars[i] = (char) (chars[i] ^ 33);
    				break;
    			case 1:
                    chars[i] = (char) (chars[i] ^ 24);
    				break;
    			case 2:
                    chars[i] = (char) (chars[i] ^ 40);
    				break;
    			case 3:
                    chars[i] = (char) (chars[i] ^ 50);
    				break;
    			default:
                    chars[i] = (char) (chars[i] ^ 46);
    				break;
    		}
		}
    	return new String(chars).intern();
	}
}
